// Stand-in for PermissionsDispatcher's PermissionRequest: the part the code calls.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();
}
