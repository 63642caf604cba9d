/*
 * Ships three sample shot scripts as pairs of file name and JSON text. ShotIO.ensureShotsDir
 * writes each one into the shots folder only when no file of that name exists there. A user's
 * edits to an example therefore survive restarts, unlike presets, which are rewritten whenever
 * their text differs. ShotIO.load later parses these texts like any hand-written shot.
 */
package dev.galvimex.dolly.script;

/** The {@code example-*.json} shots, shipped for learning and copied into the shots folder whenever missing. */
final class Examples {
    /**
     * No instances: the class only holds the static list.
     */
    private Examples() {}

    /**
     * Every coordinate here is absolute, so each example plays at the same world positions near
     * the origin wherever it is started. The orbit sets "y" to 86, so the camera circles 16 blocks
     * above the centre it looks at; without "y" it would stay at height 70. In the reveal, each
     * segment's "from" and starting fov repeat the previous segment's "to" and ending fov (75 to
     * 62, 62 to 52, 52 to 50), so position and zoom carry on without a jump. The flyby omits
     * "dayTime" and "weather", so parse leaves both unset.
     */
    static final ShotIO.Example[] ALL = new ShotIO.Example[] {

            new ShotIO.Example("example-orbit.json", """
                    {
                      "fps": 60,
                      "dayTime": 1000,
                      "freezeTime": true,
                      "weather": "clear",
                      "segments": [
                        {
                          "duration": 16,
                          "ease": "linear",
                          "path": { "type": "orbit", "center": [0, 70, 0], "radius": 28, "from": 0, "to": 360,
                                    "y": 86 },
                          "aim":  { "type": "lookAt", "at": [0, 70, 0] },
                          "fov":  60
                        }
                      ]
                    }
                    """),

            new ShotIO.Example("example-reveal.json", """
                    {
                      "fps": 60,
                      "dayTime": 18000,
                      "freezeTime": true,
                      "segments": [
                        {
                          "duration": 5,
                          "ease": "inOutSine",
                          "path": { "type": "line", "from": [40, 130, 40], "to": [26, 96, 26] },
                          "aim":  { "type": "lookAt", "at": [0, 72, 0] },
                          "fov":  [75, 62]
                        },
                        {
                          "duration": 6,
                          "ease": "linear",
                          "path": { "type": "line", "from": [26, 96, 26], "to": [12, 80, 12] },
                          "aim":  { "type": "lookAt", "at": [0, 72, 0] },
                          "fov":  [62, 52]
                        },
                        {
                          "duration": 4,
                          "ease": "outCubic",
                          "path": { "type": "line", "from": [12, 80, 12], "to": [8, 76, 8] },
                          "aim":  { "type": "lookAt", "at": [0, 72, 0] },
                          "fov":  [52, 50],
                          "roll": [0, -2]
                        }
                      ]
                    }
                    """),

            new ShotIO.Example("example-flyby.json", """
                    {
                      "fps": 60,
                      "segments": [
                        {
                          "duration": 12,
                          "ease": "inOutSine",
                          "path": {
                            "type": "curve",
                            "points": [
                              [-90, 95, -60],
                              [-40, 88, -20],
                              [  0, 84,  10],
                              [ 45, 90,  35],
                              [ 95, 104, 60]
                            ]
                          },
                          "aim": { "type": "along" },
                          "fov": 70
                        }
                      ]
                    }
                    """),
    };
}
