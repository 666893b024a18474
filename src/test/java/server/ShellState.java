package server;

import com.google.gson.JsonObject;

/**
 * What the shell's tests change of the running backend replacement: its app information (the
 * modules shown, the newest version), as the backend's operator would.
 */
public final class ShellState {

    private ShellState() {
    }

    /** The app information the server answers app/info, app/version and the log-in's config from. */
    public static JsonObject app() {
        return XiaotServer.store().object("app");
    }
}
