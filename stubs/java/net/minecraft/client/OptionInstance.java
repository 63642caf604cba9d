// Stand-in for Minecraft's OptionInstance, not the game's code.
package net.minecraft.client;

/** One client setting's value. */
public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
