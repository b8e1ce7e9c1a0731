/*
 * Tests that ReportKey equality depends only on its home string. Keys with the same home are equal
 * and share that string's hash, while a different home or a plain String is unequal. A null home
 * is allowed, and a serialized copy stays equal.
 */
package fendato.report.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

public class ReportKeyTest {
   @Test
   public void equalByHome() {
      assertEquals(new ReportKey("http://a/"), new ReportKey("http://a/"));
      assertEquals(new ReportKey("http://a/").hashCode(), "http://a/".hashCode());
      assertNotEquals(new ReportKey("http://a/"), new ReportKey("http://b/"));
      // A plain String with the same text is still unequal, even though its hash matches.
      assertNotEquals(new ReportKey("http://a/"), "http://a/");
   }

   @Test
   public void nullHome() {
      ReportKey key = new ReportKey(null);
      assertEquals(new ReportKey(null), key);
      assertEquals(0, key.hashCode());
      assertNotEquals(key, new ReportKey("http://a/"));
      // Both directions are checked because equals must be symmetric when either key has a null
      // home.
      assertNotEquals(new ReportKey("http://a/"), key);
   }

   @Test
   public void serializedCopyIsEqual() throws Exception {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new ObjectOutputStream(bytes).writeObject(new ReportKey("http://a/"));
      // The copy is read back from the bytes just written, and it must compare equal to a newly
      // built key.
      Object copy = new ObjectInputStream(
         new ByteArrayInputStream(bytes.toByteArray())).readObject();
      assertEquals(new ReportKey("http://a/"), copy);
   }
}
