package com.evdavan.aio.network;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * A server of a test's own, on the stand-in's data as the test edits it; the app points at it until
 * close, which puts back the data file and the base URL that were set before.
 */
public final class EditedDataServer implements AutoCloseable {
    private final ApiServer server;
    private final String oldData = System.getProperty(ApiServer.DATA_PROPERTY, ApiServer.DATA_FILE);
    private final String oldUrl = System.getProperty(ApiClient.BASE_URL_PROPERTY, ApiClient.DEFAULT_BASE_URL);

    public EditedDataServer(Consumer<JsonObject> edit) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(ApiServer.DATA_FILE).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(ApiServer.DATA_PROPERTY, file.getPath());
        server = new ApiServer();
        server.listen();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @Override
    public void close() {
        server.stop();
        System.setProperty(ApiServer.DATA_PROPERTY, oldData);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, oldUrl);
    }
}
