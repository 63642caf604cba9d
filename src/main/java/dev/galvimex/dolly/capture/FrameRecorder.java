package dev.galvimex.dolly.capture;

import com.mojang.blaze3d.platform.NativeImage;

import dev.galvimex.dolly.Dolly;
import dev.galvimex.dolly.camera.CameraDirector;
import dev.galvimex.dolly.shot.Shot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

/**
 * Captures every rendered frame of a RECORD shot to a numbered PNG:
 *
 * <pre>
 *   render frame -> Screenshot.takeScreenshot -> NativeImage (render thread)
 *                -> writer pool -> frame_%06d.png   (PNG encode + disk, off the render thread)
 * </pre>
 *
 * Stitch after with the ffmpeg command written to {@code stitch.txt}.
 */
public final class FrameRecorder {
  public static final FrameRecorder INSTANCE = new FrameRecorder();

  private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");
  /**
   * Capacity of the writer queue; when it is full, {@code CallerRunsPolicy} makes the render thread
   * write the frame itself.
   */
  private static final int QUEUE_DEPTH = 8;

  private ThreadPoolExecutor writers;
  private Path directory;
  private Shot shot;
  private final AtomicInteger failures = new AtomicInteger();
  private long startedAtNanos;

  private FrameRecorder() {}

  public boolean isRecording() {
    return writers != null;
  }

  /** Output directory of the live recording, or null. */
  public Path directory() {
    return directory;
  }

  /** Open the output directory and start the frame writers. */
  public Path start(Shot s) throws IOException {
    // Drains any writers left from an earlier session before their directory and shot are
    // replaced.
    stop(); // unpaired prior session, if any
    shot = s;
    directory =
        Minecraft.getInstance()
            .gameDirectory
            .toPath()
            .resolve("dolly_out")
            .resolve(s.name() + "-" + STAMP.format(LocalDateTime.now()));
    Files.createDirectories(directory);
    failures.set(0);
    startedAtNanos = System.nanoTime();
    AtomicInteger n = new AtomicInteger();
    // daemon threads so an abandoned recording cannot block shutdown; the queue is bounded
    writers =
        new ThreadPoolExecutor(
            2,
            2,
            0L,
            TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<>(QUEUE_DEPTH),
            r -> {
              Thread t = new Thread(r, "dolly-frame-writer-" + n.incrementAndGet());
              t.setDaemon(true);
              return t;
            },
            new ThreadPoolExecutor.CallerRunsPolicy());
    Dolly.LOGGER.info(
        "[Dolly] recording '{}': {} frames at {} fps ({}s) -> {}",
        s.name(),
        s.frameCount(),
        s.fps(),
        String.format("%.1f", s.duration()),
        directory);
    return directory;
  }

  /**
   * Call after a frame was fully rendered. Captures it while the director records, skips it during
   * warmup, finishes once all frames are captured, and stops if the director no longer records.
   */
  public void frameRendered() {
    if (!isRecording()) return;
    CameraDirector director = CameraDirector.INSTANCE;
    // If the director stopped or switched to LIVE, writing stops; the frames written so far are
    // kept, but no stitch.txt is written.
    if (!director.isActive() || director.mode() != CameraDirector.Mode.RECORD) {
      stop();
      return;
    }
    if (director.isWarmingUp()) return; // pre-roll: not captured
    int index = director.framesRendered();
    // The frame at index frameCount is not captured, so exactly frameCount files are written,
    // numbered 0 to frameCount-1.
    if (index >= shot.frameCount()) {
      finish();
      director.stop();
      return;
    }
    // The capture must happen on the render thread, while the frame buffer still holds this frame.
    NativeImage image = Screenshot.takeScreenshot(Minecraft.getInstance().getMainRenderTarget());
    Path file = directory.resolve(String.format("frame_%06d.png", index));
    writers.execute(
        () -> {
          // Each task owns its image and closes it; the render thread must not touch the image
          // after handing it to the pool.
          try (image) { // closes (frees native memory) regardless of write result
            image.writeToFile(file);
          } catch (IOException e) {
            // log the first few, then count silently: a dead disk must not flood the log
            if (failures.incrementAndGet() <= 3) {
              Dolly.LOGGER.error("[Dolly] could not write {}", file, e);
            }
          }
        });
    // Advances the RECORD clock, so the next rendered frame shows the following point in time.
    director.frameCaptured();
    int done = index + 1;
    // Logs progress about once per second of footage, e.g. every 24 frames at 24 fps.
    if (done % Math.max(1, shot.fps()) == 0) {
      Dolly.LOGGER.info("[Dolly] {}/{} frames", done, shot.frameCount());
    }
  }

  /**
   * Drain the writer pool, write the ffmpeg stitch command to {@code stitch.txt} in the output
   * directory and log a summary.
   */
  public void finish() {
    if (!isRecording()) return;
    Shot s = shot;
    Path dir = directory;
    int expected = s.frameCount();
    // Draining before writing stitch.txt and the summary means every frame is on disk or counted
    // as failed first.
    drain();
    double seconds = (System.nanoTime() - startedAtNanos) / 1e9;
    String cmd =
        "ffmpeg -y -framerate "
            + s.fps()
            + " -i frame_%06d.png -c:v libx264 -preset slow -crf 17 -pix_fmt yuv420p "
            + s.name()
            + ".mp4";
    try {
      Files.writeString(dir.resolve("stitch.txt"), cmd + System.lineSeparator());
    } catch (IOException e) {
      Dolly.LOGGER.warn("[Dolly] could not write stitch.txt", e);
    }
    Dolly.LOGGER.info(
        "[Dolly] '{}' recorded: {} frames in {}s of wall clock -> {}",
        s.name(),
        expected,
        String.format("%.1f", seconds),
        dir);
    Dolly.LOGGER.info("[Dolly] stitch with:  {}", cmd);
    if (failures.get() > 0) {
      Dolly.LOGGER.error("[Dolly] {} frames failed to write", failures.get());
    }
  }

  /** Drain the writers if still running, then clear directory and shot. Idempotent. */
  public void stop() {
    if (writers != null) drain();
    shot = null;
    directory = null;
  }

  /**
   * Shut the writer pool down and wait up to 60s for pending frames. A local ref makes a second
   * drain a no-op.
   */
  private void drain() {
    ThreadPoolExecutor pool = writers;
    // Clearing the field before waiting makes isRecording false, so frameRendered stops submitting
    // during the drain.
    writers = null;
    if (pool == null) return;
    pool.shutdown();
    try {
      if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
        Dolly.LOGGER.warn("[Dolly] frame writers did not finish within 60s");
        // Queued tasks are run here rather than dropped, so their frames are written and their
        // images closed.
        pool.shutdownNow().forEach(Runnable::run);
      }
    } catch (InterruptedException e) {
      // The interrupt flag is restored so the caller still sees the interruption.
      Thread.currentThread().interrupt();
      pool.shutdownNow().forEach(Runnable::run);
    }
  }
}
