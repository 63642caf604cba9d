package dev.galvimex.dolly.script;

/**
 * A shot file is not a valid shot.
 *
 * <p>The message names the file and, where it applies, the segment and the field - the file is
 * hand-written, so a problem in it should be readable at a glance.
 */
public class ShotSyntaxException extends RuntimeException {

    /**
     * The message is shown as written, so it should begin with the file name and the segment.
     */
    public ShotSyntaxException(String message) {
        super(message);
    }

    public ShotSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
