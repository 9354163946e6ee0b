/*
 * Tests the static checks in Validator, Util and DocumentType by feeding them sample strings and
 * asserting accept or reject. The ID checks read the static Util.ID_FORMAT, which two tests
 * change, so every test restores it to 1 afterwards. The remaining tests cover number ranges,
 * decimal amounts, e-mail lists and address classes, and each pins down edge cases such as
 * separators, sign, digit counts and null.
 */
package reutil;

import static org.junit.Assert.*;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Test;

public class ValidatorTest {

  /**
   * Util.ID_FORMAT is shared static state and JUnit sets no order for test methods, so format 1 is
   * put back after every test so that idsUnderOtherFormats cannot change how the other tests judge
   * IDs.
   */
  @After
  public void restoreFormat() {
    Util.ID_FORMAT = 1;
  }

  @Test
  public void rutCheckDigits() {
    assertEquals("5", Util.computeCheckDigit("12345678"));
    assertEquals("K", Util.computeCheckDigit("6000000"));
    assertEquals("0", Util.computeCheckDigit("6000005"));
    assertTrue(Validator.isValidTaxId("12345678-5"));
    assertTrue(Validator.isValidTaxId("6000000-k"));
    assertTrue(Validator.isValidTaxId("6000005-0"));
    assertFalse(Validator.isValidTaxId("12345678-4"));
    // Without the hyphen and check digit the string is rejected, even though its digits are valid.
    assertFalse(Validator.isValidTaxId("12345678"));
    assertFalse(Validator.isValidTaxId("12345-4"));
  }

  @Test
  public void rutWithThousandsDots() {
    assertTrue(Validator.isValidIdWithDots("12.345.678-5"));
    assertTrue(Validator.isValidIdWithDots("6.000.000-K"));
    assertTrue(Validator.isValidIdWithDots("123.456-0"));
    // The dotted check rejects an undotted ID that isValidTaxId accepts, and it also rejects a
    // comma used as a group separator.
    assertFalse(Validator.isValidIdWithDots("12345678-5"));
    assertFalse(Validator.isValidIdWithDots("12.345.678-4"));
    assertFalse(Validator.isValidIdWithDots("12,345.678-5"));
    // Under format 1, isValidId follows the dotted form and not the plain one.
    assertTrue(Validator.isValidId("12.345.678-5"));
    assertFalse(Validator.isValidId("12345678-5"));
  }

  @Test
  public void idsUnderOtherFormats() {
    // Format 2 takes 11 plain digits and rejects 10, and under it all three ID checks accept the
    // same undotted string.
    Util.ID_FORMAT = 2;
    assertTrue(Validator.isValidId("20123456789"));
    assertFalse(Validator.isValidId("2012345678"));
    assertTrue(Validator.isValidTaxId("20123456789"));
    assertTrue(Validator.isValidIdWithDots("20123456789"));
    Util.ID_FORMAT = 3;
    assertTrue(Validator.isValidId("ABC-123456"));
    assertFalse(Validator.isValidTaxId("ABC-12345"));
  }

  @Test
  public void documentTypes() {
    // Leading zeros count toward the eight digits, and a type code with no rule (99) accepts any
    // text.
    assertTrue(DocumentType.isValidForType("00012345", DocumentType.TYPE_8_DIGITS));
    assertFalse(DocumentType.isValidForType("1234567", DocumentType.TYPE_8_DIGITS));
    assertTrue(DocumentType.isValidForType("7801234567890", DocumentType.TYPE_13_DIGITS));
    assertFalse(DocumentType.isValidForType("78012345678x0", DocumentType.TYPE_13_DIGITS));
    assertTrue(DocumentType.isValidForType("AB123456", DocumentType.TYPE_PASSPORT));
    assertFalse(DocumentType.isValidForType("AB 12", DocumentType.TYPE_PASSPORT));
    assertTrue(DocumentType.isValidForType("E-1234567", DocumentType.TYPE_FOREIGN_ID));
    assertFalse(DocumentType.isValidForType("ABCDEFG", DocumentType.TYPE_FOREIGN_ID));
    assertTrue(DocumentType.isValidForType("anything", 99));
  }

  @Test
  public void integersAndLongs() {
    // Range bounds are inclusive (5 passes in 1..5), and null gives false rather than an
    // exception.
    assertTrue(Validator.isIntInRange("5", 1, 5));
    assertFalse(Validator.isIntInRange("6", 1, 5));
    assertFalse(Validator.isIntInRange(null, 1, 5));
    assertTrue(Validator.isIntAtLeast("0", 0));
    assertFalse(Validator.isInteger("1.5"));
    // A zero fraction lets a value count as a long. isLongInRange accepts "12.00", but
    // isLongAtLeast accepts only "5,00" and rejects "5.00", so the two methods read different
    // separators.
    assertTrue(Validator.isLongInRange("12.00", 0, 20));
    assertFalse(Validator.isLongInRange("12.5", 0, 20));
    assertTrue(Validator.isLongAtLeast("5,00", 1));
    assertFalse(Validator.isLongAtLeast("5.00", 1));
    assertFalse(Validator.isLongAtLeastShort("12345678901", 1));
    assertFalse(Validator.isNonNegativeInt("-1"));
    // The sign does not count: ten digits with a minus pass, but eleven digits fail.
    assertTrue(Validator.isIntWithinDigits("-1234567890"));
    assertFalse(Validator.isIntWithinDigits("12345678901"));
    assertTrue(Validator.isValidByCode(Util.VALIDATION_INT, "1", 0));
    // Under VALIDATION_INT with a third argument of 0, "1" passes and "0" does not.
    assertFalse(Validator.isValidByCode(Util.VALIDATION_INT, "0", 0));
  }

  @Test
  public void amountsAndDecimals() {
    // Amounts and prices accept a comma or a dot as the decimal mark, but a third decimal fails.
    // Code 0 applies no rule, so the same "10,255" passes.
    assertTrue(Validator.isValidByCode(Util.VALIDATION_AMOUNT, "10,25", 0));
    assertTrue(Validator.isValidByCode(Util.VALIDATION_PRICE, "10.25", 0));
    assertFalse(Validator.isValidByCode(Util.VALIDATION_AMOUNT, "10,255", 0));
    assertTrue(Validator.isValidByCode(0, "10,255", 0));
    assertFalse(Validator.isValidByCode(Util.VALIDATION_AMOUNT, "-1", 0));
    // With the flag false, a value equal to the bound 5 fails, while 5.1 against 5 passes.
    assertFalse(Validator.isValidLongAmount("5", 5, false, 2));
    assertTrue(Validator.isValidBigDecimalAmount("5.1", new BigDecimal("5"), false, 2));
    assertFalse(Validator.hasValidDecimals("1.2.3", 2));
    assertFalse(Validator.hasValidDecimals("1.-5", 2));
    assertTrue(Validator.isValidDecimal("12,3", 2, true, false));
    assertFalse(Validator.isValidDecimal("12.300", 2, true, false));
    // "100" fails until the last flag is true. A leading space or "NaN" is never parsed as a
    // number.
    assertFalse(Validator.isValidDecimal("100", 2, true, false));
    assertTrue(Validator.isValidDecimal("100", 2, true, true));
    assertFalse(Validator.isValidDecimal("0", 2, false, false));
    assertFalse(Validator.isValidDecimal(" 12,3", 2, true, false));
    assertFalse(Validator.isValidDecimal("NaN", 2, true, false));
  }

  @Test
  public void emailsAndDomains() {
    assertTrue(Validator.isValidEmail("ana@my-site.com"));
    assertFalse(Validator.isValidEmail("ana@@site.com"));
    assertFalse(Validator.isValidEmail("ana@site"));
    assertFalse(Validator.isValidEmail("an a@site.com"));
    assertFalse(Validator.isValidEmail("ana@site..com"));
    assertFalse(Validator.isValidEmail("ana@-site.com"));
    // Addresses may be separated by semicolons or commas with spaces around them, and one bad
    // entry fails the whole list.
    assertTrue(Validator.areValidEmails("a@b.cl; c@d.com,e@f.org"));
    assertFalse(Validator.areValidEmails("a@b.cl; nada"));
    // Letters outside ASCII, underscores and hyphens count as allowed, but '+' does not.
    assertTrue(Validator.isAlphanumeric("Año_2024-x"));
    assertFalse(Validator.isAlphanumeric("a+b"));
  }

  @Test
  public void ipAddressClasses() {
    // A dotted host name passes this check, but a name with no dot does not.
    assertTrue(Validator.looksLikeIpAddress("example.com"));
    assertFalse(Validator.looksLikeIpAddress("localhost"));
    assertTrue(Validator.isPrivateIpAddress("192.168.1.4"));
    // The IPv6 loopback and 169.254 link-local addresses count as private along with 192.168.
    assertTrue(Validator.isPrivateIpAddress("::1"));
    assertTrue(Validator.isPrivateIpAddress("169.254.0.1"));
    assertFalse(Validator.isPrivateIpAddress("8.8.8.8"));
    assertTrue(Validator.isLoopbackAddress("127.0.0.1"));
    assertFalse(Validator.isLoopbackAddress("127.0.0.2"));
  }
}
