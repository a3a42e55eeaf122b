// Stand-in for ButterKnife's Unbinder: what bind() returns, to undo the binding.
package butterknife;

public interface Unbinder {
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };

    void unbind();
}
