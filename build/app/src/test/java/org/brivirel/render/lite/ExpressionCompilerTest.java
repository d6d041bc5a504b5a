package org.brivirel.render.lite;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionCompilerTest {

  @Test
  public void templatesResolveDataPathsLogicAndMessages() throws Exception {
    ExpressionCompiler compiler = new ExpressionCompiler();
    Map<String, JSONObject> res = new LinkedHashMap<>();
    res.put("en", new JSONObject("{\"greet\":\"Hi {0}, {1} new\"}"));
    compiler.languageRes = res;
    JSONObject data = new JSONObject("{\"user\":{\"name\":\"Ann\"},\"on\":true,\"off\":false}");

    assertEquals("Ann: true false", compiler.renderTemplate("{{ user.name }}: {{ on && !off }} {{ on && off }}", data));
    assertEquals("Hi Ann, 3 new", compiler.renderTemplate("{{ $t('greet', ['Ann', '3']) }}", data));
    assertEquals("left {{ missing }}", compiler.renderTemplate("left {{ missing }}", data));
  }

  @Test
  public void bracketIndexTakesAnyWholeNumberFromTheData() throws Exception {
    ExpressionCompiler compiler = new ExpressionCompiler();
    JSONObject data = new JSONObject("{\"list\":[\"a\",\"b\"],\"i\":1.0}");
    data.put("idx", new JSONArray().put(1L));

    assertEquals("b", compiler.renderTemplate("{{ list[i] }}", data));
    assertEquals("b", compiler.renderTemplate("{{ list[idx[0]] }}", data));
  }

  @Test
  public void numericTextPastFloatRangeOrPrecisionKeepsItsValue() throws Exception {
    ExpressionCompiler compiler = new ExpressionCompiler();
    JSONObject data = new JSONObject("{\"price\":\"1234567.89\",\"big\":\"1e39\",\"small\":\"0.5\"}");

    assertEquals("1234567.89", compiler.renderTemplate("[\"+\", [\"$\", \"price\"], 0]", data));
    assertEquals("1.0E39", compiler.renderTemplate("[\"*\", [\"$\", \"big\"], 1]", data));
    assertEquals("1.5", compiler.renderTemplate("[\"+\", [\"$\", \"small\"], 1]", data));
  }
}
