// Stand-in for the B4A runtime: JSON objects to Map.MyMap, arrays to lists, on Android's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.*;

public class JSONParser {
  private String text;

  public void Initialize(String text) {
    this.text = text;
  }

  public Map NextObject() throws Exception {
    Map m = new Map();
    m.setObject(convert(new JSONObject(text)));
    return m;
  }

  public List NextArray() throws Exception {
    List l = new List();
    l.setObject(convert(new JSONArray(text)));
    return l;
  }

  private static Object convert(Object o) throws Exception {
    if (o instanceof JSONObject) {
      JSONObject j = (JSONObject) o;
      Map.MyMap m = new Map.MyMap();
      for (java.util.Iterator<String> k = j.keys(); k.hasNext(); ) {
        String key = k.next();
        m.put(key, convert(j.get(key)));
      }
      return m;
    }
    if (o instanceof JSONArray) {
      JSONArray a = (JSONArray) o;
      java.util.ArrayList<Object> l = new java.util.ArrayList<>();
      for (int i = 0; i < a.length(); i++) l.add(convert(a.get(i)));
      return l;
    }
    return o == JSONObject.NULL ? null : o;
  }

  public static class JSONGenerator {
    private JSONObject json;

    public void Initialize(Map map) {
      json = (JSONObject) JSONObject.wrap(map.getObject());
    }

    public String ToString() {
      return json.toString();
    }
  }
}
