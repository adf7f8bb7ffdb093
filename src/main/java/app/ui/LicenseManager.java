/*
 * Checks the installed licence against a fixed DSA public key and exposes its details as read-only
 * inspector attributes. The key is built once from four constants in a static block. isLicensed
 * collects the license.* settings, verifies the signed code and caches a positive result.
 * verifyProperties runs the same check on a candidate Properties set without caching. Display
 * helpers supply default texts when settings are missing. Only the button attribute can be set,
 * and it opens the licence dialog through the event-thread helper.
 */
package app.ui;

import de.telnetec.LicenseEncoder;
import de.telnetec.SignatureCodec;
import de.telnetec.geometry.ChangeListener2;
import de.telnetec.geometry.ValueFormat;
import de.telnetec.geometry.LabeledElement;

import java.awt.Frame;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class LicenseManager implements app.ui.Subsystem {

  static final Logger log =
    Logger.get("de.telnetec.toolkit.TrashManager");

  /**
   * The public DSA parameters y, p, q and g, combined in the static block to form publicKey.
   */
  public static final BigInteger dsaY
          = new BigInteger("154887688493981246104919572802060894964654435595747753054596261082846553091099956773226230572942047115585160559938126515084560592661851610399615752523595550280786501239797922774936398861460911464593629227419535152828140560728628726587991087902226596465600180748101354671660638710868294505127019902928218554426");

  public static final BigInteger dsaP
          = new BigInteger("178011905478542266528237562450159990145232156369120674273274450314442865788737020770612695252123463079567156784778466449970650770920727857050009668388144034129745221171818506047231150039301079959358067395348717066319802262019714966524135060945913707594956514672855690606794135837542707371727429551343320695239");

  public static final BigInteger dsaQ
          = new BigInteger("864205495604807476120572616017955259175325408501");

  public static final BigInteger dsaG
          = new BigInteger("174068207532402095185811980123523436538604490794561350978495831040599953488455823147851597408940950725307797094915759492368300574252438761037084473467180148876118103083043754985190983472601550494691329488083395492313850000361646482644608492304078721818959999056496097769368017749273708962006689187956744210730");

  /**
   * Stays null if key creation fails. isLicensed then always returns false, and verifySignature
   * fails inside its try and returns false.
   */
  private static PublicKey publicKey;
  /**
   * Caches only success. Once it is true, isLicensed returns true without looking at the settings
   * again; a false result is computed afresh on every call.
   */
  private static boolean licenseValid = false;

  static {
    DSAPublicKeySpec dsaPubKeySpec =
            new DSAPublicKeySpec(dsaY, dsaP, dsaQ, dsaG);
    try {
      // Errors are printed and leave publicKey null, so class loading carries on.
      publicKey = KeyFactory.getInstance("DSA").generatePublic(dsaPubKeySpec);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (InvalidKeySpecException e) {
      e.printStackTrace();
    }
  }

  /**
   * Names of the settings that hold the licence fields.
   */
  public static final String[] licenseKeys =
    {
      "license.name", "license.organization", "license.address.1",
      "license.address.2", "license.address.3", "license.email",
      "license.orderID", "license.expires", "license.type", "license.code"};

  public static boolean isLicensed() {
    if (licenseValid) return true;
    if (publicKey == null) return false;
    // no licence installed: no code to decode, unlicensed (verifySignature would answer false too)
    if (Settings.get("license.code") == null) return false;
    try {
      // A missing name or organization setting is replaced by the display default, and that
      // default text is what gets verified. The expiry is parsed with Long.decode. A malformed
      // value raises NumberFormatException, which is caught and treated as unlicensed.
      licenseValid =
        verifySignature(getLicenseName(), getOrganization(),
                        Settings.get("license.address.1"),
                        Settings.get("license.address.2"),
                        Settings.get("license.address.3"),
                        Settings.get("license.email"),
                        Settings.get("license.orderID"),
                        Long.decode(Settings.get("license.expires", "0"))
                        .longValue(), Settings.get("license.code"), publicKey,
                        Settings.get("license.type"));
    } catch (NumberFormatException x) {
      licenseValid = false;
    }
    return licenseValid;
  }

  /**
   * Runs the same check on a Properties set. Missing optional fields default to empty strings,
   * expires to 0 and type to "single". The result is not cached.
   */
  public static boolean verifyProperties(Properties p) {
    boolean worked;
    try {
      worked = verifySignature(p.getProperty("license.name"),
                               p.getProperty("license.organization"),
                               p.getProperty("license.address.1", ""),
                               p.getProperty("license.address.2", ""),
                               p.getProperty("license.address.3", ""),
                               p.getProperty("license.email", ""),
                               p.getProperty("license.orderID", ""),
                               Long.decode(p.getProperty("license.expires",
                                                         "0")).longValue(),
                               p.getProperty("license.code", ""), publicKey,
                               p.getProperty("license.type", "single"));
    } catch (NumberFormatException x) {
      worked = false;
    }
    return worked;
  }

  public static String getLicenseName() {
    return Settings.get("license.name", "Unregistered Evaluation Copy");
  }

  public static long getExpiresTime() {
    // Uses a fixed default millisecond value when there is no expiry setting. Long.parseLong
    // accepts only plain decimal, and a NumberFormatException is not caught here.
    return Long.parseLong(Settings.get("license.expires", "1135983600000"));
  }

  public static long getExpiresTime(Properties p) {
    return Long.parseLong(p.getProperty("license.expires", "1135983600000"));
  }

  public static String getExpiresDateString() {
    // Formatted with the default locale's date style.
    return DateFormat.getDateInstance().format(new Date(getExpiresTime()));
  }

  public static String getExpiresDateString(Properties p) {
    return DateFormat.getDateInstance().format(new Date(getExpiresTime(p)));
  }

  public static String getOrganization() {
    return Settings.get("license.organization", "Not for classroom use");
  }

  /**
   * Any type containing "multi" shows "Network License" instead of the organization; without a
   * licence (no type) the default organization text is shown.
   */
  public static String getLicenseeLabel() {
    if (Settings.get("license.type", "").contains("multi")) {
      return "Network License";
    } else {
      return Settings.get("license.organization", "Not for classroom use");
    }
  }

  public static String getEmail() {
    return Settings.get("license.email", "*none*");
  }

  /**
   * Encodes the licence fields twice and passes the bytes to a SHA/DSA verifier, then checks them
   * against the decoded code. orderID is passed before email, the reverse of the parameter order,
   * and the verified bytes depend on that order. Any exception, for example from an unreadable
   * code or a null key, is printed and gives false.
   */
  public static boolean verifySignature(String licenseName,
                                        String organization,
                                        String address1, String address2,
                                        String address3, String email,
                                        String orderID, long expires,
                                        String code, PublicKey publicKey,
                                        String type) {
    try {
      Signature sig = Signature.getInstance("SHA/DSA");
      byte[] hash =
        LicenseEncoder.encode(LicenseEncoder.encode(licenseName, organization, address1, address2,
                                  address3, orderID, email, expires, type));
      sig.initVerify(publicKey);
      sig.update(hash);
      byte[] toCheck = SignatureCodec.decode(code);
      return sig.verify(toCheck);
    } catch (Exception x) {
      System.err.println(x);
      return false;
    }
  }

  /**
   * True when there is no valid licence, and also when the licence has expired. For example,
   * expires 1000 with a current time of 2000 gives true.
   */
  public static boolean isEvaluation() {
    if (!isLicensed()) return true;
    return System.currentTimeMillis() > getExpiresTime();
  }

  /**
   * Precondition: license.organization must be present. getProperty returns null when there is no
   * default, and calling equals on null throws NullPointerException. An empty organization is left
   * out together with its comma. Each line ends with the platform separator.
   */
  public static String describeLicense(Properties p) {
    StringBuffer b = new StringBuffer();
    b.append(Messages
               .localizedName("license.name"));
    b.append(p.getProperty("license.name"));
    if (! p
      .getProperty("license.organization")
      .equals("")) {
      b.append(", ");
      b.append(p.getProperty("license.organization"));
    }
    b.append(Widgets.lineSeparator);
    b.append(Messages
               .localizedName("license.expires"));
    b.append(getExpiresDateString(p));
    b.append(Widgets.lineSeparator);
    return b.toString();
  }

  /**
   * Appends an HTML "Licensed to" line between two line breaks. The prefix is localized when the
   * message key exists. The second part is the licensee label, not the raw organization.
   */
  public static void appendLicenseInfo(StringBuffer b) {
    b.append("<br>");
    b.append(Messages.lookupOr("licTo", "Licensed to: "));
    b.append(LicenseManager.getLicenseName());
    b.append(", ");
    b.append(LicenseManager.getLicenseeLabel());
    b.append("<br>");
  }

  public static LicenseManager instance = new LicenseManager();

  /**
   * Attribute keys in inspector order, with the licence button first.
   */
  private static Vector descriptors = new Vector();

  private static CommandKey nameProperty =
    new ReadOnlyStringValue(15, 0, 0, 197);
  private static CommandKey organizationProperty =
    new ReadOnlyStringValue(15, 0, 1, 198);
  private static CommandKey emailProperty =
    new ReadOnlyStringValue(15, 0, 2, 199);
  private static CommandKey expiresProperty =
    new ReadOnlyStringValue(15, 0, 3, 200);
  private static CommandKey enterLicenseButtonProperty =
    new ButtonProperty(15, 0, 4, 204,
                                  "inspector.enter.license.buttontext", null);

  static {
    descriptors.add(enterLicenseButtonProperty);
    descriptors.add(nameProperty);
    descriptors.add(organizationProperty);
    descriptors.add(emailProperty);
    descriptors.add(expiresProperty);
  }

  ElementListeners listeners = new ElementListeners();

  public Vector getAttributes() {
    return descriptors;
  }

  public void setAttribute(LabeledElement value, LabeledElement aspect) {
    KernelAttributes.loadAttribute(this, value, aspect);
  }

  public void setStringAttribute(String aspectName, String value) {
    KernelAttributes.loadAttributeByName(this, aspectName, value);
  }

  /**
   * Only id 204 is accepted, and it opens the licence dialog. Any other key throws
   * CommandException, so the licence fields cannot be set this way.
   */
  public void setAttribute(CommandKey key,
                          CommandArgument value) throws CommandException {
    switch (key.getId()) {
    case 204:
      showDialog(Application.getFrame());
      return;
    }
    throw new CommandException(this, key, value);
  }

  /**
   * Id 198 returns the licensee label, which is "Network License" for multi types, not the raw
   * organization. Id 204 answers TRUE, and unknown ids throw.
   */
  public Object getAttribute(CommandKey key,
                            ValueFormat coordSys) throws CommandException {
    switch (key.getId()) {
    case 197:
      return getLicenseName();
    case 198:
      return getLicenseeLabel();
    case 199:
      return getEmail();
    case 200:
      return getExpiresDateString();
    case 204:
      return Boolean.TRUE;
    }
    throw new CommandException(this, key, null);
  }

  /**
   * Has no child subsystems and returns a new empty array on each call.
   */
  public Subsystem[] getSubsystems() {
    return new app.ui.Subsystem[0];
  }

  public void addListener(ChangeListener2 listener) {
    listeners.add(listener);
  }

  public void removeListener(ChangeListener2 listener) {
    listeners.remove(listener);
  }

  /**
   * The dialog is wrapped in a task and passed to DialogLayout.runOnEventThread instead of being
   * built directly in this method.
   */
  public void showDialog(Frame owner) {
    LicenseDialogTask task = new LicenseDialogTask(this, owner);

    DialogLayout.runOnEventThread(task);
  }

  /**
   * Copies one key from p into the settings. Settings.set receives null when p does not contain
   * the key.
   */
  void storeProperty(String propertyName, Properties p) {
    Settings.set(propertyName, p.getProperty(propertyName));
  }
}
