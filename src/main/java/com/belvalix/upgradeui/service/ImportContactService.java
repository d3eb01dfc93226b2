/*
 * Turns a contact file into rows of the platform contacts provider. importContact runs onImport on
 * the caller's thread or on a new one. importFile then unpacks a zip if needed and picks readXml,
 * readVcf or readCsv by file type. Each reader builds ContactDataStruct objects through parseProp
 * and the struct's own handlers. writeContacts maps each contact to data rows with contactRows and
 * applies them in batches, with groupId finding or creating groups and caching them for the whole
 * import. The caller learns the outcome only from the one Handler message that onImport always
 * sends.
 */
package com.belvalix.upgradeui.service;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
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
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import com.belvalix.upgradeui.datastruct.ContactDataStruct;
import com.belvalix.upgradeui.defined.CommonDefined;
import com.belvalix.upgradeui.defined.HandleEventDefined;
import com.belvalix.upgradeui.defined.ImportDefined;
import com.belvalix.upgradeui.utils.Base64CoderTools;
import com.belvalix.upgradeui.utils.Log;
import com.belvalix.upgradeui.utils.SystemTools;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Imports a vCard, XML or CSV file (or a zip holding one) into the phone's contacts. Bound by
 * AutopActivity, which hands the outcome on to the controller.
 */
public class ImportContactService extends BaseService {
    /**
     * Property of each CSV column, in CSV_TAG_* order; null columns are not imported.
     */
    private static final String[] CSV_PROPS = {"FN", "N", "EMAIL", "TEL", "TEL", "TEL", "TEL", "TEL",
            "TEL", "ORG", "TITLE", "ADR", "ADR", ImportDefined.XML_TAG_IM, null, "NOTE", "BDAY", "UID",
            "GROUP", "PHOTOPATH", "PHOTO"};
    /**
     * Type parameter of each CSV column.
     */
    private static final String[] CSV_TYPES = {null, null, null, "HOME", "WORK", "CELL", null, "FAX"};

    /**
     * The same binder is returned to every client. getService hands back this instance, so a
     * client in the same process can call importContact directly.
     */
    private final IBinder mBinder = new ImportBinder();

    public class ImportBinder extends Binder {
        public ImportContactService getService() {
            return ImportContactService.this;
        }
    }

    /**
     * Overrides BaseService, which binds nothing, so that binding to this service yields mBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Mode 0 adds to the contacts already there; any other mode replaces them. The handler gets
     * 12 when done, or 13 with the reason as obj. Returns 0 when the import was started.
     */
    public int importContact(final String filePath, boolean async, final int mode, final Handler handler) {
        // Without a handler there is nowhere to report, so nothing is started.
        if (null == handler) {
            return -1;
        }
        if (async) {
            // On the async path importContact returns at once, and this thread sends the message;
            // Handler.sendMessage still delivers it on the handler's own looper.
            new Thread() {
                @Override
                public void run() {
                    onImport(filePath, mode, handler);
                }
            }.start();
        } else {
            onImport(filePath, mode, handler);
        }
        // A return of 0 only means the import ran or was started; success or failure arrives
        // through the handler.
        return 0;
    }

    private void onImport(String filePath, int mode, Handler handler) {
        String errInfo;
        // Any exception, whether from parsing or from the provider, becomes error text, so exactly
        // one message is sent whatever happens.
        try {
            errInfo = importFile(filePath, mode);
        } catch (Exception e) {
            errInfo = "Catch an exception: " + e;
        }
        Log.i("import " + filePath + (null == errInfo ? " finished" : " failed: " + errInfo));

        Message msg = Message.obtain();
        msg.what = (null == errInfo) ? HandleEventDefined.HANDLEEVENT_IMPORT_CONTACT_FINISHED
                : HandleEventDefined.HANDLEEVENT_IMPORT_CONTACT_ERROR;
        // obj is null on success and holds the reason otherwise.
        msg.obj = errInfo;
        handler.sendMessage(msg);
    }

    /**
     * Returns null when done, otherwise the reason.
     */
    private String importFile(String filePath, int mode) throws Exception {
        // A null path, a directory or a missing file fails here before anything is read.
        if (null == filePath || !new File(filePath).isFile()) {
            return "No such file: " + filePath;
        }
        int fileType = SystemTools.getFileType(filePath);
        if (CommonDefined.IMPORT_FILE_TYPE_ZIP == fileType) {
            // From here filePath names the unpacked file, so its parent folder later resolves
            // relative photo paths inside the unpacked tree.
            filePath = unzip(filePath);
            if (null == filePath) {
                return "No contact file in the zip";
            }
            fileType = SystemTools.getFileType(filePath);
        }

        List<ContactDataStruct> contacts;
        if (CommonDefined.IMPORT_FILE_TYPE_XML == fileType) {
            contacts = readXml(filePath);
        } else if (CommonDefined.IMPORT_FILE_TYPE_VCF == fileType || CommonDefined.IMPORT_FILE_TYPE_CSV == fileType) {
            // vCard and CSV files are read as UTF-8 text, and the reader is closed before any
            // contact is written.
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(filePath), "UTF-8"))) {
                contacts = (CommonDefined.IMPORT_FILE_TYPE_VCF == fileType) ? readVcf(reader) : readCsv(reader);
            }
        } else {
            return "Unsupported file type: " + filePath;
        }
        // This is checked before writeContacts runs, so a replacing import of a file with no
        // contacts leaves the existing ones in place.
        if (contacts.isEmpty()) {
            return "No contact in " + filePath;
        }

        writeContacts(contacts, mode, SystemTools.getFileParent(filePath));
        return null;
    }

    /**
     * Unpacks the zip beside itself, into the folder of its name, and returns the contact file
     * that it holds.
     */
    private String unzip(String zipPath) throws IOException {
        File folder = new File(SystemTools.getFileName(zipPath));
        String contactPath = null;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            // Each later contact file overwrites contactPath, so when the zip holds several, the
            // last one in entry order is imported.
            while (null != (entry = zip.getNextEntry())) {
                File file = new File(folder, entry.getName());
                // Directory entries are skipped because the mkdirs call for each file's parent
                // creates any folders it needs.
                if (entry.isDirectory()) {
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // zip.read stops at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((len = zip.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
                // Every entry is written out, but only a file whose type lies from
                // IMPORT_FILE_TYPE_XML to IMPORT_FILE_TYPE_VCF counts as the contact file.
                int fileType = SystemTools.getFileType(file.getPath());
                if (fileType >= CommonDefined.IMPORT_FILE_TYPE_XML && fileType <= CommonDefined.IMPORT_FILE_TYPE_VCF) {
                    contactPath = file.getPath();
                }
            }
        }
        return contactPath;
    }

    /**
     * All three readers create contacts here, so each contact starts from clear().
     */
    private static ContactDataStruct newContact() {
        ContactDataStruct contact = new ContactDataStruct();
        contact.clear();
        return contact;
    }

    /**
     * Hands one property to the contact: X-... and IMPROP are IMs, PHOTO is Base64 data.
     */
    private static void parseProp(ContactDataStruct contact, String name, Vector<String> params, String value) {
        // The property name is passed on to parseIm as it is, so that the name can tell which IM
        // the value belongs to.
        if (name.startsWith("X-") || name.equals(ImportDefined.XML_TAG_IM)) {
            contact.parseIm(name, params, value);
            return;
        }
        // The Base64 text is decoded in place, and the decoded characters go on to the handler as
        // a String.
        if (name.equals(ImportDefined.XML_TAG_PHOTO)) {
            StringBuffer photo = new StringBuffer(value);
            Base64CoderTools.decodeInPlace(photo);
            value = photo.toString();
        }
        // A name with no entry in propHandlers is dropped without an error.
        ContactDataStruct.handleProp handler = contact.propHandlers.get(name);
        if (null != handler) {
            handler.parseProp(name, params, value);
        }
    }

    /**
     * A type list such as "WORK,FAX" reaches the handlers as bare values.
     */
    private static void addTypes(Vector<String> params, String types) {
        // split drops only trailing empty parts, so "WORK,,FAX" gives WORK, an empty value and
        // FAX.
        params.addAll(Arrays.asList(types.split(",")));
    }

    /**
     * Reads cards line by line, at most CONTACT_NUM_MAX of them. Lines outside BEGIN and END add
     * nothing, and a card that the file ends before its END is never added. photo and photoParams
     * hold a PHOTO value while its continuation lines keep arriving.
     */
    private List<ContactDataStruct> readVcf(BufferedReader reader) throws IOException {
        List<ContactDataStruct> contacts = new ArrayList<>();
        ContactDataStruct contact = null;
        StringBuffer photo = null;
        Vector<String> photoParams = null;
        String line;
        // The limit is tested before each line, so reading stops as soon as CONTACT_NUM_MAX cards
        // are complete.
        while (null != (line = reader.readLine()) && contacts.size() < CommonDefined.CONTACT_NUM_MAX) {
            if (null != photo) {
                // A PHOTO value goes on over the Base64 lines that follow it
                if (ImportDefined.base64Pattern.matcher(line).matches()) {
                    photo.append(line.trim());
                    continue;
                }
                // The first line that is not Base64 ends the photo. The photo is handed over, and
                // that same line is then parsed below as usual.
                parseProp(contact, ImportDefined.XML_TAG_PHOTO, photoParams, photo.toString());
                photo = null;
            }
            Matcher prop = ImportDefined.propPattern.matcher(line);
            // A BEGIN line always starts a fresh contact and drops any unfinished one.
            if (ImportDefined.beginPattern.matcher(line.trim()).matches()) {
                contact = newContact();
            } else if (null != contact && prop.matches()) {
                // The limit of 2 keeps every later ';' in the parameter part; e.g.
                // TEL;TYPE=WORK;PREF gives the name TEL and the parameters TYPE=WORK;PREF.
                String[] nameParams = prop.group(1).split(";", 2);
                // Locale.US keeps the upper-casing free of locale rules such as the Turkish
                // dotless i, so "tel" still becomes TEL.
                String name = nameParams[0].trim().toUpperCase(Locale.US);
                Vector<String> params = new Vector<>();
                if (nameParams.length > 1) {
                    Matcher param = ImportDefined.propParamPattern.matcher(nameParams[1]);
                    while (param.find()) {
                        // TYPE=HOME and HOME alike give HOME; LABEL=x stays whole
                        if (null == param.group(3)) {
                            params.add(param.group(1));
                        } else if (param.group(1).equalsIgnoreCase(ImportDefined.VCF_LABEL_PARAM)) {
                            params.add(param.group(1) + "=" + param.group(3));
                        } else {
                            addTypes(params, param.group(3));
                        }
                    }
                }
                if (name.equals("END")) {
                    // A "Birthday::" note gives the birthday when there is no BDAY
                    Matcher birthday = ImportDefined.birthdayPattern.matcher(TextUtils.isEmpty(contact.note.note) ? "" : contact.note.note);
                    // This applies only when no BDAY was read; the note then keeps just the text
                    // after the match.
                    if (TextUtils.isEmpty(contact.birthday.birthday) && birthday.find()) {
                        contact.birthday.birthday = birthday.group(1).trim();
                        contact.note.note = contact.note.note.substring(birthday.end());
                    }
                    contacts.add(contact);
                    contact = null;
                } else if (name.equals(ImportDefined.XML_TAG_PHOTO)) {
                    // The first chunk of the photo is kept here instead of being parsed, and it
                    // grows with the Base64 lines that follow.
                    photo = new StringBuffer(prop.group(2));
                    photoParams = params;
                } else {
                    parseProp(contact, name, params, prop.group(2));
                }
            }
        }
        return contacts;
    }

    /**
     * Each Contacts element is a contact. TYPE and CUSTOM-LABEL attributes give the type and label
     * of TEL, EMAIL, ADR and IMPROP; an IMPROP's TYPE names the IM, as X-SKYPE-USERNAME.
     */
    private List<ContactDataStruct> readXml(String filePath) throws Exception {
        List<ContactDataStruct> contacts = new ArrayList<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(filePath)).getElementsByTagName(ImportDefined.XML_TAG_CONTACT);
        // The limit counts contacts, so any Contacts elements past CONTACT_NUM_MAX are not read.
        for (int i = 0; i < nodes.getLength() && contacts.size() < CommonDefined.CONTACT_NUM_MAX; i++) {
            ContactDataStruct contact = newContact();
            // Only direct children are read, and whitespace text and other non-element nodes are
            // skipped.
            for (Node node = nodes.item(i).getFirstChild(); null != node; node = node.getNextSibling()) {
                if (Node.ELEMENT_NODE != node.getNodeType()) {
                    continue;
                }
                Element item = (Element) node;
                String name = item.getTagName();
                // getAttribute returns an empty string for a missing attribute, so an empty
                // string, not null, marks the attribute as absent.
                String type = item.getAttribute(ImportDefined.XML_TAG_TYPE);
                String label = item.getAttribute(ImportDefined.XML_TAG_CUSTOM_LABEL);
                Vector<String> params = new Vector<>();
                if (!label.isEmpty()) {
                    params.add(ImportDefined.VCF_LABEL_PARAM + "=" + label);
                }
                // For IMPROP the type replaces the name and adds no parameter. An IMPROP without a
                // TYPE keeps its name, so it reaches parseIm either way.
                if (name.equals(ImportDefined.XML_TAG_IM) && !type.isEmpty()) {
                    name = type;
                } else if (!type.isEmpty()) {
                    addTypes(params, type);
                }
                parseProp(contact, name, params, item.getTextContent().trim());
            }
            // A Contacts element with no usable children still adds an empty contact.
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * One contact a line, in CSV_TAG_* column order. Several values in a column are split at ";";
     * a custom phone or address, and an IM, carry their label (the IM's name) before ":".
     */
    private List<ContactDataStruct> readCsv(BufferedReader reader) throws IOException {
        List<ContactDataStruct> contacts = new ArrayList<>();
        String line;
        while (null != (line = reader.readLine()) && contacts.size() < CommonDefined.CONTACT_NUM_MAX) {
            // Blank lines are skipped, but a line holding only separators still adds a contact
            // with no data.
            if (line.trim().isEmpty()) {
                continue;
            }
            // The limit of -1 keeps trailing empty columns, so column i always lines up with
            // CSV_PROPS[i].
            String[] columns = line.split(ImportDefined.CSV_ATTRIBUTE_SEPARATE, -1);
            ContactDataStruct contact = newContact();
            // Columns past CSV_TAG_END are ignored.
            for (int i = 0; i < columns.length && i < ImportDefined.CSV_TAG_END; i++) {
                for (String value : columns[i].split(ImportDefined.CSV_VALUE_SEPARATE)) {
                    String name = CSV_PROPS[i];
                    // A column with a null property, such as the one after the IM column, or a
                    // blank value adds nothing.
                    if (null == name || value.trim().isEmpty()) {
                        continue;
                    }
                    Vector<String> params = new Vector<>();
                    if (i == ImportDefined.CSV_TAG_PHONE_CUSTOM_TYPE || i == ImportDefined.CSV_TAG_ADDRESS_CUSTOM
                            || i == ImportDefined.CSV_TAG_IM) {
                        // In the IM column, "X-SKYPE-USERNAME:bob" becomes the property
                        // X-SKYPE-USERNAME with the value bob. In a custom phone column,
                        // "Boat:123" becomes 123 with the label parameter Boat. With no separator
                        // the whole text is the value, and an IM keeps XML_TAG_IM as its name.
                        String[] labelValue = value.split(ImportDefined.CSV_LABEL_VALUE_SEPARATE, 2);
                        if (labelValue.length > 1 && i == ImportDefined.CSV_TAG_IM) {
                            name = labelValue[0];
                        } else if (labelValue.length > 1) {
                            params.add(ImportDefined.VCF_LABEL_PARAM + "=" + labelValue[0]);
                        }
                        value = labelValue[labelValue.length - 1];
                    } else if (i < CSV_TYPES.length && null != CSV_TYPES[i]) {
                        params.add(CSV_TYPES[i]);
                    }
                    if (i == ImportDefined.CSV_TAG_ADDRESS_MAIN || i == ImportDefined.CSV_TAG_ADDRESS_CUSTOM) {
                        // The whole value is the street field of an ADR
                        value = ";;" + value;
                    }
                    parseProp(contact, name.trim(), params, value.trim());
                }
            }
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * Writes the contacts in batches of at most IMPORT_OPS_COUNT_MAX operations, each contact
     * whole in one batch.
     */
    private void writeContacts(List<ContactDataStruct> contacts, int mode, String folder) throws Exception {
        ContentResolver resolver = getContentResolver();
        if (0 != mode) {
            // Replace: the contacts already there go first
            resolver.delete(RawContacts.CONTENT_URI, null, null);
        }

        // This map is shared by all contacts of the import, so each group title is looked up or
        // created only once.
        Map<String, Long> groups = new HashMap<>();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (ContactDataStruct contact : contacts) {
            List<ContentValues> rows = contactRows(contact, folder, groups);
            // Pending ops, plus this contact's raw-contact insert, plus its rows must fit. E.g. 10
            // pending ops and a contact with 3 rows need 14 slots, and if that exceeds
            // IMPORT_OPS_COUNT_MAX the 10 are applied first. A contact larger than the limit still
            // goes whole into a batch of its own.
            if (ops.size() + 1 + rows.size() > CommonDefined.IMPORT_OPS_COUNT_MAX) {
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                ops = new ArrayList<>();
            }
            // The index is taken after any flush, so the back reference points at this contact's
            // raw contact within the batch that will hold it.
            int rawContactIndex = ops.size();
            // A null account type and account name make a raw contact that has no account.
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null).build());
            for (ContentValues row : rows) {
                ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Data.RAW_CONTACT_ID, rawContactIndex)
                        .withValues(row).build());
            }
        }
        // Applies the last partial batch. Batches applied earlier stay in the provider if a later
        // one throws.
        if (!ops.isEmpty()) {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        }
    }

    /**
     * The new row is added to rows before it is returned, so callers only fill in its columns.
     */
    private static ContentValues row(List<ContentValues> rows, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(Data.MIMETYPE, mimeType);
        rows.add(values);
        return values;
    }

    /**
     * Returns a subList view of the first CONTACT_ITEM_NUM_MAX items; a shorter or empty list
     * passes through whole.
     */
    private static <T> List<T> first(List<T> list) {
        return list.subList(0, Math.min(CommonDefined.CONTACT_ITEM_NUM_MAX, list.size()));
    }

    /**
     * The data rows of one contact, at most CONTACT_ITEM_NUM_MAX of each kind.
     */
    private List<ContentValues> contactRows(ContactDataStruct contact, String folder, Map<String, Long> groups) {
        List<ContentValues> rows = new ArrayList<>();
        if (!contact.name.isEmpty()) {
            ContentValues name = row(rows, StructuredName.CONTENT_ITEM_TYPE);
            name.put(StructuredName.DISPLAY_NAME, contact.name);
            Matcher names = ImportDefined.namePattern.matcher(contact.name);
            // If the pattern does not match, the whole name becomes the given name.
            if (names.matches()) {
                // "Last, First" or "First Middle Last"
                boolean lastFirst = null != names.group(1);
                name.put(StructuredName.GIVEN_NAME, (lastFirst ? names.group(3) : names.group(5)).trim());
                name.put(StructuredName.FAMILY_NAME, (lastFirst ? names.group(2) : names.group(6)).trim());
            } else {
                name.put(StructuredName.GIVEN_NAME, contact.name);
            }
        }
        for (ContactDataStruct.ContactPhoneData phone : first(contact.phoneList)) {
            ContentValues values = row(rows, Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.NUMBER, phone.value);
            values.put(Phone.TYPE, phone.type);
            values.put(Phone.LABEL, phone.label);
        }
        for (ContactDataStruct.ContactEmailData email : first(contact.emailList)) {
            ContentValues values = row(rows, Email.CONTENT_ITEM_TYPE);
            values.put(Email.ADDRESS, email.value);
            values.put(Email.TYPE, email.type);
            values.put(Email.LABEL, email.label);
        }
        for (ContactDataStruct.ContactAddressData address : first(contact.addressList)) {
            ContentValues values = row(rows, StructuredPostal.CONTENT_ITEM_TYPE);
            values.put(StructuredPostal.FORMATTED_ADDRESS, address.value);
            values.put(StructuredPostal.TYPE, address.type);
            values.put(StructuredPostal.LABEL, address.label);
        }
        for (ContactDataStruct.ContactIMData im : first(contact.imList)) {
            ContentValues values = row(rows, Im.CONTENT_ITEM_TYPE);
            values.put(Im.DATA, im.value);
            values.put(Im.PROTOCOL, im.type);
            values.put(Im.CUSTOM_PROTOCOL, im.label);
        }
        ContactDataStruct.ContactOrganizationData organization = contact.organization;
        // A company or a title alone is enough for an organization row.
        if (!TextUtils.isEmpty(organization.companyValue) || !TextUtils.isEmpty(organization.titleValue)) {
            ContentValues values = row(rows, Organization.CONTENT_ITEM_TYPE);
            values.put(Organization.COMPANY, organization.companyValue);
            values.put(Organization.TITLE, organization.titleValue);
            values.put(Organization.TYPE, organization.type);
            values.put(Organization.LABEL, organization.label);
        }
        if (!TextUtils.isEmpty(contact.note.note)) {
            row(rows, Note.CONTENT_ITEM_TYPE).put(Note.NOTE, contact.note.note);
        }
        if (!TextUtils.isEmpty(contact.birthday.birthday)) {
            ContentValues values = row(rows, Event.CONTENT_ITEM_TYPE);
            values.put(Event.START_DATE, contact.birthday.birthday);
            values.put(Event.TYPE, Event.TYPE_BIRTHDAY);
        }
        // Each membership row points at the id from groupId, which may insert the group in the
        // provider while the rows are still being built.
        for (ContactDataStruct.RowData group : first(contact.groupList)) {
            row(rows, GroupMembership.CONTENT_ITEM_TYPE).put(GroupMembership.GROUP_ROW_ID, groupId(group.data, groups));
        }
        byte[] photo = contact.photo;
        // Decoded PHOTO data takes precedence. A path is used only when there is none, and only
        // for a file type from IMPORT_FILE_TYPE_BMP upward.
        if (null == photo && null != contact.photopath
                && SystemTools.getFileType(contact.photopath) >= CommonDefined.IMPORT_FILE_TYPE_BMP) {
            File file = new File(contact.photopath);
            Bitmap bitmap = BitmapFactory.decodeFile(
                    (file.isAbsolute() ? file : new File(folder, contact.photopath)).getPath());
            // A file that does not decode as an image adds no photo row.
            photo = (null == bitmap) ? null : SystemTools.Bitmap2Bytes(bitmap);
        }
        if (null != photo) {
            row(rows, Photo.CONTENT_ITEM_TYPE).put(Photo.PHOTO, photo);
        }
        return rows;
    }

    /**
     * The id of the group of that title, made when missing.
     */
    private long groupId(String title, Map<String, Long> groups) {
        Long id = groups.get(title);
        if (null == id) {
            ContentResolver resolver = getContentResolver();
            // The first group with exactly this title is reused, and a null cursor counts as no
            // match.
            try (Cursor cursor = resolver.query(Groups.CONTENT_URI, new String[]{Groups._ID},
                    Groups.TITLE + "=?", new String[]{title}, null)) {
                if (null != cursor && cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                }
            }
            if (null == id) {
                ContentValues values = new ContentValues();
                values.put(Groups.TITLE, title);
                // The group is inserted only when no group has the title, and its id is read from
                // the URI that insert returns.
                id = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, values));
            }
            // The id is cached so that later contacts of this import skip the query.
            groups.put(title, id);
        }
        return id;
    }
}
