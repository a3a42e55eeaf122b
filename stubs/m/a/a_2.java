// Stand-in for PermissionsDispatcher's PermissionRequest under its short name: a() = proceed().
package m.a;

public interface a_2 {
    void a();
}
