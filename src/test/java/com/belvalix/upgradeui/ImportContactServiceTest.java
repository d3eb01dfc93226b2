/*
 * Calls ImportContactService.importContact directly for vCard, XML, CSV and zip files, then checks
 * the contact rows that the shadow content resolver recorded for the contacts authority.
 * importFile passes a main-looper Handler, idles the looper so the service's message reaches it,
 * and returns the operations of the last batch as plain values. It also turns back references into
 * operation indexes, so rows can be grouped by raw contact. rows and column narrow those values to
 * one data kind and one key. The successful imports expect what 12, and the failures expect 13
 * with a reason string in obj.
 */
package com.belvalix.upgradeui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.belvalix.upgradeui.datastruct.ContactDataStruct;
import com.belvalix.upgradeui.service.ImportContactService;
import com.belvalix.upgradeui.utils.Base64CoderTools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules that the contact import rests on, each format into the contacts' rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportContactServiceTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, and zip files are unpacked inside
     * it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ImportContactService service;
    private ShadowContentResolver contacts;
    /**
     * The last message the handler saw; it is overwritten by each import.
     */
    private Message result;

    @Before
    public void create() {
        // create runs onCreate only; no bind is needed because the tests call importContact on the
        // service object.
        service = Robolectric.buildService(ImportContactService.class).create().get();
        contacts = shadowOf(service.getContentResolver());
    }

    private File file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * Imports the file as AutopActivity asks, and gives the rows of the last batch, raw contact ids
     * resolved to the index of their raw contact's operation.
     */
    private List<ContentValues> importFile(File file, int mode) {
        // The service reports through this handler; handleMessage copies the message with
        // Message.obtain because the looper recycles the original after dispatch.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result = Message.obtain(msg);
            }
        };
        // A return of 0 only means the import was accepted; the outcome arrives later as a
        // message. Mode 0 keeps existing contacts and mode 1 deletes them first, as
        // replaceModeDeletesTheContactsFirst shows.
        assertEquals(0, service.importContact(file.getPath(), false, mode, handler));
        // Idling runs whatever the import posted to the main looper, which delivers the result
        // message before the batch is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ContentProviderOperation> ops = contacts.getContentProviderOperations(ContactsContract.AUTHORITY);
        // ContentProviderResult(i) carries the count i, so a back reference to operation k
        // resolves to k. For example, data rows that point back to the raw contact insert at index
        // 0 get RAW_CONTACT_ID 0.
        ContentProviderResult[] refs = new ContentProviderResult[ops.size()];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = new ContentProviderResult(i);
        }
        return ops.stream().map(op -> op.resolveValueBackReferences(refs, refs.length)).collect(Collectors.toList());
    }

    /**
     * Raw contact inserts carry no MIMETYPE, so this filter drops them.
     */
    private static List<ContentValues> rows(List<ContentValues> all, String mimeType) {
        return all.stream().filter(v -> mimeType.equals(v.getAsString(Data.MIMETYPE))).collect(Collectors.toList());
    }

    /**
     * getAsString turns the integer type columns into text, which is why the expected types are
     * strings such as "1".
     */
    private static List<String> column(List<ContentValues> all, String mimeType, String key) {
        return rows(all, mimeType).stream().map(v -> v.getAsString(key)).collect(Collectors.toList());
    }

    @Test
    public void vcardParametersLabelsBase64PhotoAndBirthdayNote() throws Exception {
        // The card mixes TYPE=, bare type words and a lower-case property name. The photo is
        // folded over lines that start with a space and is ended by a blank line.
        List<ContentValues> all = importFile(file("a.vcf", "BEGIN:VCARD\nVERSION:2.1\nFN:Lee, Ann\n"
                + "TEL;TYPE=HOME:111\nTEL;WORK;FAX:222\ntel;LABEL=Desk:333\nTEL:444\n"
                + "EMAIL;TYPE=WORK:ann@example.org\nADR;HOME:;;1 Main St;Town;ST;12345;US\n"
                + "X-SKYPE-USERNAME:annlee\nNOTE:Birthday:: 1990-01-02; likes tea\n"
                + "PHOTO;ENCODING=BASE64;TYPE=PNG:iVBORw0K\n GgoAAAAN\n SUhEUg==\n\nEND:VCARD\n"), 0);
        assertEquals(12, result.what);
        // "Lee, Ann" is read as family name, then given name.
        ContentValues name = rows(all, StructuredName.CONTENT_ITEM_TYPE).get(0);
        assertEquals("Ann", name.getAsString(StructuredName.GIVEN_NAME));
        assertEquals("Lee", name.getAsString(StructuredName.FAMILY_NAME));
        assertEquals(List.of("111", "222", "333"), column(all, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
        // The platform's Phone constants: 1 is TYPE_HOME, 4 is TYPE_FAX_WORK (WORK with FAX), and
        // 0 is TYPE_CUSTOM for the line that gives a LABEL.
        assertEquals(List.of("1", "4", "0"), column(all, Phone.CONTENT_ITEM_TYPE, Phone.TYPE));
        assertEquals("Desk", column(all, Phone.CONTENT_ITEM_TYPE, Phone.LABEL).get(2));
        // 2 is Email.TYPE_WORK.
        assertEquals(List.of("2"), column(all, Email.CONTENT_ITEM_TYPE, Email.TYPE));
        // The two empty leading ADR fields are dropped and the rest are joined with ", ".
        assertEquals(List.of("1 Main St, Town, ST, 12345, US"),
                column(all, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS));
        // The X- property name alone selects the Im protocol constant 3.
        assertEquals(List.of("3"), column(all, Im.CONTENT_ITEM_TYPE, Im.PROTOCOL));
        // A NOTE that starts with "Birthday:: " is split: the date becomes an Event row and the
        // text after "; " stays as the note.
        assertEquals(List.of("1990-01-02"), column(all, Event.CONTENT_ITEM_TYPE, Event.START_DATE));
        assertEquals(List.of("likes tea"), column(all, Note.CONTENT_ITEM_TYPE, Note.NOTE));
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R'};
        // The three folded base64 lines must be joined before decoding to give exactly these
        // bytes.
        assertArrayEquals(png, rows(all, Photo.CONTENT_ITEM_TYPE).get(0).getAsByteArray(Photo.PHOTO));
        // skip(1) passes over the raw contact insert; every data row then points back to operation
        // 0, so all of them belong to the one contact.
        assertTrue(all.stream().skip(1).allMatch(v -> v.getAsInteger(Data.RAW_CONTACT_ID) == 0));

        StringBuilder encoded = new StringBuilder();
        // Sixteen bytes encode to 24 characters, under the 76-character line length, so no break
        // is added and the output equals the joined photo text.
        Base64CoderTools.mimeEncode(encoded, png, 76, "\n");
        assertEquals("iVBORw0KGgoAAAANSUhEUg==", encoded.toString());
        ContactDataStruct contact = new ContactDataStruct();
        contact.clear();
        // An empty LABEL= parameter gives an empty label, not null.
        contact.parseIm("X-FOO", new Vector<>(List.of("LABEL=")), "ann");
        assertEquals("", contact.imList.get(0).label);
    }

    @Test
    public void xmlContactsWithTypeLabelImAndGroup() throws Exception {
        // Each Contacts element becomes one raw contact; TYPE and CUSTOM-LABEL attributes choose
        // the type or a custom label.
        List<ContentValues> all = importFile(file("a.xml", "<?xml version=\"1.0\"?><Phonebook>"
                + "<Contacts><FN>Ann Lee</FN><TEL TYPE=\"CELL\">555</TEL><TEL CUSTOM-LABEL=\"Desk\">556</TEL>"
                + "<IMPROP TYPE=\"X-QQ\">12345</IMPROP><GROUP>Friends</GROUP></Contacts>"
                + "<Contacts><FN>Bob</FN><EMAIL TYPE=\"WORK\">bob@example.org</EMAIL><ORG>Acme</ORG>"
                + "<GROUP>Friends</GROUP></Contacts></Phonebook>"), 0);
        assertEquals(12, result.what);
        // The two values without MIMETYPE are the two raw contact inserts, one per Contacts
        // element.
        assertEquals(2, all.stream().filter(v -> !v.containsKey(Data.MIMETYPE)).count());
        // CELL maps to 2 (TYPE_MOBILE) and CUSTOM-LABEL to 0 (TYPE_CUSTOM).
        assertEquals(List.of("2", "0"), column(all, Phone.CONTENT_ITEM_TYPE, Phone.TYPE));
        assertEquals("Desk", column(all, Phone.CONTENT_ITEM_TYPE, Phone.LABEL).get(1));
        assertEquals(List.of("4"), column(all, Im.CONTENT_ITEM_TYPE, Im.PROTOCOL));
        assertEquals(List.of("2"), column(all, Email.CONTENT_ITEM_TYPE, Email.TYPE));
        assertEquals(List.of("Acme"), column(all, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY));
        // The group title is inserted once through a plain insert, outside the batch, although two
        // contacts name it; both memberships then share its row id.
        assertEquals(1, contacts.getInsertStatements().size());
        assertEquals("Friends", contacts.getInsertStatements().get(0).getContentValues().getAsString(ContactsContract.Groups.TITLE));
        List<String> groups = column(all, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID);
        assertEquals(2, groups.size());
        assertEquals(groups.get(0), groups.get(1));
    }

    @Test
    public void csvColumnsValuesLabelsAndIm() throws Exception {
        // Columns are positional. Field 0 is the full name, field 3 the home phone and field 5
        // mobile numbers split on ";". Field 8 "Desk:666" takes the text before the colon as a
        // label, fields 11 and 12 are addresses, and field 13 is an Im with its protocol prefix.
        // The blank record between the two lines is skipped.
        List<ContentValues> all = importFile(file("a.csv", "Ann Lee,,ann@example.org,,,333;334,,,Desk:666,"
                + "Acme,Boss,1 Main St,Office:2 Side St,X-SKYPE-USERNAME:annlee,,a note,1990-01-02,,Friends,,\n"
                + "\nBob,,,111,,,,,,,,,,,,,,,,,\n"), 0);
        assertEquals(12, result.what);
        assertEquals(List.of("333", "334", "666", "111"), column(all, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER));
        // Worked through the columns: 333 and 334 from field 5 are mobile (2), 666 from field 8 is
        // custom (0) and Bob's 111 from field 3 is home (1).
        assertEquals(List.of("2", "2", "0", "1"), column(all, Phone.CONTENT_ITEM_TYPE, Phone.TYPE));
        assertEquals("Desk", column(all, Phone.CONTENT_ITEM_TYPE, Phone.LABEL).get(2));
        assertEquals(List.of("1 Main St", "2 Side St"),
                column(all, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS));
        assertEquals("Office", column(all, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.LABEL).get(1));
        assertEquals(List.of("annlee"), column(all, Im.CONTENT_ITEM_TYPE, Im.DATA));
        assertEquals(List.of("3"), column(all, Im.CONTENT_ITEM_TYPE, Im.PROTOCOL));
        assertEquals(List.of("Acme"), column(all, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY));
        assertEquals(List.of("Boss"), column(all, Organization.CONTENT_ITEM_TYPE, Organization.TITLE));
        assertEquals(List.of("1990-01-02"), column(all, Event.CONTENT_ITEM_TYPE, Event.START_DATE));
        // Only the first row fills the group column (field 18), so there is one membership.
        assertEquals(1, column(all, GroupMembership.CONTENT_ITEM_TYPE, GroupMembership.GROUP_ROW_ID).size());
    }

    @Test
    public void replaceModeDeletesTheContactsFirst() throws Exception {
        File vcf = file("a.vcf", "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n");
        importFile(vcf, 0);
        assertTrue(contacts.getDeletedUris().isEmpty());
        // Replace mode deletes RawContacts.CONTENT_URI once before adding; append mode deleted
        // nothing.
        importFile(vcf, 1);
        assertEquals(List.of(RawContacts.CONTENT_URI), contacts.getDeletedUris());
    }

    @Test
    public void failuresReachTheHandlerWithTheirReason() throws Exception {
        // The four causes, in order: a file that does not exist, an unsupported extension, a .vcf
        // with no card in it, and a zip holding no contact file.
        File[] files = {new File(folder.getRoot(), "missing.vcf"), file("a.txt", "FN:Ann\n"),
                file("empty.vcf", "no card here\n"), zip("none.zip", "readme.txt")};
        String[] reasons = {"No such file", "Unsupported file type", "No contact in", "No contact file in the zip"};
        for (int i = 0; i < files.length; i++) {
            importFile(files[i], 0);
            assertEquals(13, result.what);
            // Reasons are matched by prefix because the service may add the file name or other
            // detail after them.
            assertTrue(((String) result.obj).startsWith(reasons[i]));
        }
        // No failing import may apply a batch.
        assertTrue(contacts.getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());
    }

    private File zip(String name, String... entries) throws Exception {
        File zip = new File(folder.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                // .png entries get a drawable's bytes read through a path relative to the working
                // directory, so the test must run from the module folder. Other entries get one
                // CSV row that names pics/a.png as its picture.
                out.write(entry.endsWith(".png") ? Files.readAllBytes(Paths.get("src/main/res/drawable/autop_conf.png"))
                        : "Ann,,,,,,,,,,,,,,,,,,,pics/a.png,\n".getBytes());
            }
        }
        return zip;
    }

    @Test
    public void zipIsUnpackedBesideItselfWithThePictureItNames() throws Exception {
        // book.zip is unpacked into a folder named book beside it, and the picture path in the CSV
        // is resolved against that folder.
        List<ContentValues> all = importFile(zip("book.zip", "book.csv", "pics/a.png"), 0);
        assertEquals(12, result.what);
        assertTrue(new File(folder.getRoot(), "book/pics/a.png").isFile());
        assertNotNull(rows(all, Photo.CONTENT_ITEM_TYPE).get(0).getAsByteArray(Photo.PHOTO));
    }

    @Test
    public void batchesStayWithinTheLimitAndKeepEachContactWhole() throws Exception {
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            csv.append("Ann").append(i).append(",,,1;2;3;4,,,,,,,,,,,,,,,,,\n");
        }
        // 200 contacts at 5 rows each make 1000 operations, more than the 450 one batch may hold,
        // so the import must split them; importFile sees only the last batch.
        List<ContentValues> all = importFile(file("many.csv", csv.toString()), 0);
        assertEquals(12, result.what);
        assertTrue(all.size() <= 450);
        assertEquals(0, all.size() % 5); // a raw contact, its name and three phones
        // Each batch starts with a raw contact insert, so no data row refers to an operation in an
        // earlier batch.
        assertTrue(!all.get(0).containsKey(Data.MIMETYPE));
    }
}
