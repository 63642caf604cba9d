package dev.galvimex.dolly;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.fml.startup.Launcher;

/**
 * The README's start, run in this JVM: the stand-in game with the mod loaded, fed console lines
 * the way a user types them, its output read back as it comes.
 */
final class GameSession implements AutoCloseable {
    private static final long TIMEOUT_MS = 30_000;

    private final PipedOutputStream console = new PipedOutputStream();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream originalOut = System.out;
    private final InputStream originalIn = System.in;
    private final Thread game;
    private volatile Throwable crash;
    /**
     * Character offset into output() where the next await starts searching. Each match moves it
     * past itself, so two awaits for the same text need two occurrences of it.
     */
    private int seen;

    /**
     * Starts the game in {@code gameDir} with a command line's {@code -Dkey=value} properties and
     * arguments; {@code </dev/null} starts it with its console input already at its end.
     */
    GameSession(Path gameDir, String... commandLine) throws IOException {
        List<String> args = new ArrayList<>(List.of("--gameDir", gameDir.toString()));
        // The pipe exists before the arguments are read, so "</dev/null" can close its writing end
        // before the game ever reads. The 64 KiB buffer bounds what send can queue before the game
        // reads it.
        System.setIn(new PipedInputStream(console, 1 << 16));
        for (String a : commandLine) {
            // The key is the text before the first '=' and the value is everything after it, so
            // values may contain '='. Every -D argument needs an '='.
            if (a.startsWith("-D")) System.setProperty(a.substring(2).split("=")[0], a.split("=", 2)[1]);
            else if (a.equals("</dev/null")) console.close();
            else args.add(a);
        }
        // Output is teed: it is echoed to the real stdout and also kept for await. Autoflush is on
        // so lines show up as they are printed.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Single bytes take the array path, so both copies see every byte.
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                originalOut.write(b, off, len);
                // The game thread writes here while the test thread reads through output(), so
                // both sides lock the buffer.
                synchronized (output) {
                    output.write(b, off, len);
                }
            }
        }, true, StandardCharsets.UTF_8));
        // The launcher blocks until the game closes, so it runs off the test thread. Anything it
        // throws is parked in the volatile crash field for the test thread to see.
        game = new Thread(() -> {
            try {
                Launcher.main(args.toArray(String[]::new));
            } catch (Throwable e) {
                crash = e;
            }
        }, "game");
        game.start();
    }

    /** Copies the test's bn-nightrise shot into the shots folder of {@code gameDir}. */
    static void keepNightrise(Path gameDir) throws IOException {
        Path shots = Files.createDirectories(gameDir.resolve("config/dolly/shots"));
        try (InputStream in = GameSession.class.getResourceAsStream("/bn-nightrise.json")) {
            Files.write(shots.resolve("bn-nightrise.json"), in.readAllBytes());
        }
    }

    /** Types one console line. */
    GameSession send(String line) throws IOException {
        console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        console.flush();
        return this;
    }

    /** Waits for output matching {@code regex} after what earlier waits matched; returns the match. */
    Matcher await(String regex) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            Matcher m = pattern.matcher(output());
            // Output is re-read on every pass, so a match can arrive in any later chunk of
            // printing.
            if (m.find(seen)) {
                seen = m.end();
                return m;
            }
            // Checked only after a failed match, so text printed before a crash can still be
            // awaited.
            if (crash != null) fail("the game crashed", crash);
            Thread.sleep(20);
        }
        // fail never returns; the generic return type only lets it stand in the return statement.
        // The message shows just the output not yet consumed.
        return fail("no output matching " + regex + " in:\n" + output().substring(seen));
    }

    /** Everything the game has printed so far. */
    String output() {
        synchronized (output) {
            return output.toString(StandardCharsets.UTF_8);
        }
    }

    /**
     * Reads game state: from the Minecraft instance, each step a field name, a no-argument method
     * with "()", or "[0]" for a list's first element.
     */
    Object get(String... path) throws ReflectiveOperationException {
        // The class is looked up through the game thread's context class loader rather than this
        // test's.
        Class<?> type = game.getContextClassLoader().loadClass("net.minecraft.client.Minecraft");
        // A static field, read with a null target.
        Object at = field(type, null, "instance");
        for (String step : path) {
            // Throws if the list is empty.
            if (step.equals("[0]")) at = ((List<?>) at).get(0);
            else if (step.endsWith("()")) at = at.getClass().getMethod(step.substring(0, step.length() - 2)).invoke(at);
            else at = field(at.getClass(), at, step);
        }
        return at;
    }

    /** Waits for the game state at {@code path} (as {@link #get}), as text, to match {@code expected}. */
    void awaitState(String expected, String... path) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        Object value;
        // The whole text must match, not just a part, so callers escape regex characters such as
        // parentheses. A null value compares as "null".
        while (!String.valueOf(value = get(path)).matches(expected)) {
            // The deadline is checked only after a mismatch, so a state that is already right
            // returns at once.
            if (System.currentTimeMillis() > end) fail(String.join(".", path) + " stayed " + value + ", expected " + expected);
            Thread.sleep(20);
        }
    }

    private static Object field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        // Walks up the class chain so fields declared on a superclass are found. The nearest
        // declaration wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits for the game to close by itself. */
    void awaitExit() throws InterruptedException {
        // Allows twice the usual timeout, 60 s, for the game to shut down.
        game.join(TIMEOUT_MS * 2);
        if (game.isAlive()) fail("the game did not close by itself:\n" + output().substring(seen));
        if (crash != null) fail("the game crashed", crash);
    }

    /** Types {@code exit}, waits for the game to close and puts the JVM's streams back. */
    @Override
    public void close() throws Exception {
        try {
            // exit is typed only when the game is still running. A game already closed by
            // awaitExit is not typed to.
            if (game.isAlive()) send("exit");
            awaitExit();
        } finally {
            // Runs even when waiting fails, so later tests get the real System.in and System.out
            // back. Clearing the dolly.* properties keeps one session's -D settings out of the
            // next.
            console.close();
            System.setOut(originalOut);
            System.setIn(originalIn);
            for (String p : new String[] {"dolly.shot", "dolly.mode", "dolly.warmup", "dolly.exit", "dolly.selftest"}) {
                System.clearProperty(p);
            }
        }
    }
}
