/*
 * Runs DownloadWebpageTask against a local HttpServer and checks the JSON handed to its callback.
 * A visualization query response yields just its table, a bare JSON array comes wrapped as rows,
 * and a 500 status reaches no callback.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import com.ellevan.game.gsheet.DownloadWebpageTask;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

public class SheetTest extends GameTestBase {
    /**
     * Set only by the task's callback and cleared before each download, so null means the callback
     * never ran.
     */
    private JSONObject result;

    /** Serves body with status from 127.0.0.1 and runs the task on it to the end. */
    private JSONObject download(int status, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        result = null;
        try {
            DownloadWebpageTask task = new DownloadWebpageTask(object -> result = object);
            task.execute("http://127.0.0.1:" + server.getAddress().getPort() + "/sheet");
            // Waits up to 200 times 25 ms, about 5 s, idling each step so AsyncTask's main-thread
            // completion can run.
            for (int i = 0; i < 200 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
                Thread.sleep(25);
                idle();
            }
            assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        } finally {
            server.stop(0);
        }
        return result;
    }

    @Test
    public void visualizationResponseGivesItsTable() throws Exception {
        String table = "{\"cols\":[{\"id\":\"A\",\"label\":\"name\",\"type\":\"string\"}],"
                + "\"rows\":[{\"c\":[{\"v\":\"gold\"}]}]}";
        // The task must hand back only the table from inside the setResponse wrapper and its
        // leading comment.
        JSONObject object = download(200, "/*O_o*/\ngoogle.visualization.Query.setResponse("
                + "{\"version\":\"0.6\",\"reqId\":\"0\",\"status\":\"ok\",\"sig\":\"1\",\"table\":" + table + "});");
        assertEquals(new JSONObject(table).toString(), object.toString());
    }

    @Test
    public void bareArrayComesAsRowsAndServerErrorReachesNoCallback() throws Exception {
        // A top-level array comes back under a rows key, with its items unchanged.
        assertEquals("{\"rows\":[{\"a\":1},2]}", download(200, "[{\"a\":1},2]").toString());
        assertNull(download(500, "[1]"));
    }
}
