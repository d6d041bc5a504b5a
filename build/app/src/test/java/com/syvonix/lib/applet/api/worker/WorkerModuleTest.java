package com.syvonix.lib.applet.api.worker;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The applet's workers, called by name: messages go only to a worker that exists. */
public class WorkerModuleTest extends AppletApiCase {

    @Test
    public void messagesNeedAnExistingWorker() throws Exception {
        assertEquals("postWorkerMessage:fail worker not exist",
                call("postWorkerMessage", new JSONObject().put("workerId", 7).put("message", "hi")).result.getString("errMsg"));
        assertEquals("fail", call("createWorker", new JSONObject().put("workerId", 7)).kind);
        assertEquals("terminateWorker:ok", call("terminateWorker", new JSONObject().put("workerId", 7)).result.getString("errMsg"));
    }

    @Test
    public void creatingAnExistingWorkerAgainFails() throws Exception {
        JSONObject worker = new JSONObject().put("workerId", 8).put("source", "workers/index.js");
        call("createWorker", worker);
        assertEquals("createWorker:fail worker already exist", call("createWorker", worker).result.getString("errMsg"));
    }
}
