package com.baidu.browser.core.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import com.baidu.browser.core.database.annotation.BdDbColumn;
import com.baidu.browser.core.database.annotation.BdTable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BdDbManagerTest {

  @BdTable(name = "visit", storeddb = "bd_visit.db")
  public static class Visit extends BdDbDataModel {
    @BdDbColumn(name = "url", primaryKey = true)
    String url;

    @BdDbColumn(name = "times", type = BdDbColumn.TYPE.INTEGER, notNull = true)
    int times;

    public Visit() {
    }

    Visit(String url, int times) {
      this.url = url;
      this.times = times;
    }

    @Override
    public ContentValues toContentValues() {
      ContentValues values = new ContentValues();
      values.put("url", url);
      values.put("times", times);
      return values;
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
      url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
      times = cursor.getInt(cursor.getColumnIndexOrThrow("times"));
    }
  }

  @After
  public void tearDown() {
    BdDbManager.onDestroy();
  }

  @Test
  public void annotatedModelsAreStoredAndQueriedBackThroughTheCommands() {
    BdDbManager manager = BdDbManager.getInstance();
    manager.createTable(Visit.class, null);
    assertEquals("visit", manager.getTableName(Visit.class));

    manager.excuteSyncCmd(new Insert(Arrays.asList(new Visit("a.com", 1), new Visit("b.com", 4),
        new Visit("c.com", 7))).into(Visit.class));
    Delete delete = new Delete().from(Visit.class);
    delete.where(new Condition("url", Condition.Operation.EQUAL, "c.com"));
    assertEquals(1L, manager.excuteSyncCmd(delete));

    List<Visit> often = new Select().from(Visit.class)
        .where(new Condition("times", Condition.Operation.GREAT, "1")).query();
    assertEquals(1, often.size());
    assertEquals("b.com", often.get(0).url);
    assertEquals(4, often.get(0).times);
    assertEquals(2L, new Select().from(Visit.class).queryCount());
  }

  @Test
  public void aConditionInMatchesEachListedValue() {
    BdDbManager manager = BdDbManager.getInstance();
    manager.createTable(Visit.class, null);
    manager.excuteSyncCmd(new Insert(Arrays.asList(new Visit("a.com", 1), new Visit("b.com", 4),
        new Visit("c.com", 7))).into(Visit.class));

    List<Visit> picked = new Select().from(Visit.class)
        .where(new Condition("url", Condition.Operation.IN, "a.com", "c.com")).query();
    assertEquals(2, picked.size());
  }
}
