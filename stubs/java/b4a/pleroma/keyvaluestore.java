// Stand-in for the B4X KeyValueStore library: values kept across restarts in a file of the app.
package b4a.pleroma;

import java.io.*;
import java.util.HashMap;

public class keyvaluestore {
  private File file;
  private HashMap<String, Object> values = new HashMap<>();

  @SuppressWarnings("unchecked")
  public void _initialize(String dir, String fileName) throws Exception {
    file = new File(dir, fileName);
    if (file.exists()) try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
      values = (HashMap<String, Object>) in.readObject();
    }
  }

  public void _put(String key, Object value) throws Exception {
    values.put(key, value);
    // Rewrites the whole map with Java serialization on every put, unlike the library, which keeps
    // its values in an SQLite database.
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      out.writeObject(values);
    }
  }

  public Object _get(String key) {
    return values.get(key);
  }

  public boolean _containskey(String key) {
    return values.containsKey(key);
  }
}
