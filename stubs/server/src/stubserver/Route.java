// Replacement for the app's backend, written from the app's own calls; part of the stub server (one endpoint).
package stubserver;

public interface Route {
    Object handle(Req r) throws Exception;
}
