/*
 * A key and its value, as Band.addRange stores them.
 */
package reutil;

public class Range {
  public int key, value;

  public Range(int key, int value) {
    this.key = key;
    this.value = value;
  }

  public Range copy() {
    return new Range(key, value);
  }
}
