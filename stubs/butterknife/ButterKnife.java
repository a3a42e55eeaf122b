// Stand-in for ButterKnife: bind() builds the generated <Target>_ViewBinding(target, View) by reflection.
package butterknife;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    /** Uses the binding of the target's class or of its nearest superclass that has one; none binds nothing. */
    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Constructor<?> constructor;
            try {
                constructor = Class.forName(name + "_ViewBinding", true, cls.getClassLoader())
                        .getConstructor(cls, View.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                continue;
            }
            try {
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                // e.g. the IllegalStateException of a missing required view
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException("Unable to create binding instance.", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
