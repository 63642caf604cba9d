// Stand-in for Minecraft's OptionInstance, not the game's code.
package net.minecraft.client;

/** One client setting's value. */
public class OptionInstance<T> {
    private T value;

    /** A setting at {@code value}. */
    public OptionInstance(T value) {
        this.value = value;
    }

    /** The current value. */
    public T get() {
        return value;
    }

    /** Changes the value. */
    public void set(T value) {
        this.value = value;
    }
}
