// Stand-in for ButterKnife's Unbinder: bindings here have nothing to release.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
    };

    default void unbind() {
    }
}
