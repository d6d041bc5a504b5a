/*
 * Supplies the statistics pipeline with three fixed parts: a handler for record and batch events,
 * database names and a version, and endpoint settings. Each part is created once per StatSettings
 * and returned unchanged by its getter. The handler adds decorated metadata and common fields to
 * records and batches, and hands each submitted batch to StatUploader.
 */
package com.qq.ads.comm.plugin;

import org.json.JSONArray;

public class StatSettings implements StatConfig2 {
  private final StatHandler handler = new StatHandlerImpl();
  private final StatDatabaseConfig databaseConfig = new DatabaseConfig();
  private final StatEndpoints endpointConfig = new EndpointConfig();

  @Override
  public StatEndpoints getEndpointConfig() {
    return endpointConfig;
  }

  @Override
  public StatHandler getHandler() {
    return handler;
  }

  @Override
  public StatDatabaseConfig getDatabaseConfig() {
    return databaseConfig;
  }

  public static class EndpointConfig implements StatEndpoints {
    private static final boolean ENCRYPT_ENABLED;

    static {
      // Read once, when EndpointConfig is first loaded. Any non-zero value, or a missing key
      // (default 1), selects encrypted payloads, and a later change in config has no effect within
      // the same process.
      ENCRYPT_ENABLED = SettingsManager.getInstance().getSdkConfig().getInt("statNewEncryptEnable", 1) != 0;
    }

    private EndpointConfig() {
    }

    @Override
    public Object wrapEventData(JSONArray events) {
      return events;
    }

    @Override
    public StatPayload createPayload(String contentType, String json) {
      if (ENCRYPT_ENABLED) {
        // Both payload kinds receive the JSON text as bytes in CharsetConstants.DEFAULT_CHARSET.
        return new EncryptedPayload(contentType, json.getBytes(CharsetConstants.DEFAULT_CHARSET));
      }
      return new PlainPayload(contentType, json.getBytes(CharsetConstants.DEFAULT_CHARSET));
    }

    @Override
    public String getEventUrl() {
      return "https://stats.example/event";
    }

    @Override
    public Object wrapPerfData(JSONArray events) {
      return events;
    }

    @Override
    public boolean isCompressed() {
      return true;
    }

    @Override
    public JsonHolder getJsonFactory() {
      return DefaultJsonFactory.getDefault();
    }

    @Override
    public String getPerfUrl() {
      return "https://stats.example/perf";
    }
  }

  public static class StatHandlerImpl implements StatHandler {
    private StatHandlerImpl() {
    }

    @Override
    public void onRecordSubmitted(StatRecord record) {
      // For records the metadata is decorated before StatCommon.fill runs, while for batches fill
      // runs first, so StatDecorator sees filled batches but unfilled records.
      String metadata = StatDecorator.getInstance().decorate(record.getMetadata());
      record.setMetadata(metadata);
      StatCommon.fill(record);
    }

    @Override
    public void onBatchCreated(StatBatch batch) {
      StatCommon.fill(batch);
      String metadata = StatDecorator.getInstance().decorate(batch.getMetadata());
      batch.setMetadata(metadata);
    }

    @Override
    public void onRecordCreated(StatRecord record) {
    }

    @Override
    public void onBatchSubmitted(StatBatch batch) {
      // Every submitted batch goes straight to the shared uploader, with false as its second
      // argument.
      StatUploader.getInstance().upload(batch, false);
    }
  }

  public static class DatabaseConfig implements StatDatabaseConfig {
    private DatabaseConfig() {
    }

    @Override
    public String getEventTableName() {
      return "event";
    }

    @Override
    public String getDatabaseName() {
      return "gdt_database";
    }

    @Override
    public String getPerfTableName() {
      return "performance";
    }

    @Override
    public int getVersion() {
      return 2;
    }

    @Override
    public String getFileName() {
      return "gdt_stat.db";
    }
  }
}
