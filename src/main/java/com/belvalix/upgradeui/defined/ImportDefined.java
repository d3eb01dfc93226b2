/*
 * Constants for parsing contact imports in three formats: XML element names, CSV separators with
 * instant-messaging labels and column codes, and vCard regular expressions. The Pattern fields are
 * compiled once and are immutable, so parsers can share them across threads.
 */
package com.belvalix.upgradeui.defined;

import java.util.regex.Pattern;

public final class ImportDefined {
    //import xml
    public static final String XML_TAG_CONTACT = "Contacts";
    public static final String XML_TAG_FIRST_NAME = "FN";
    public static final String XML_TAG_NAME = "N";
    public static final String XML_TAG_PHONE = "TEL";
    public static final String XML_TAG_EMAIL = "EMAIL";
    public static final String XML_TAG_NOTE = "NOTE";
    public static final String XML_TAG_BIRTHDAY = "BDAY";
    public static final String XML_TAG_IM = "IMPROP";
    public static final String XML_TAG_ADDRESS = "ADR";
    public static final String XML_TAG_GROUP = "GROUP";
    public static final String XML_TAG_COMPANY = "ORG";
    public static final String XML_TAG_TYPE = "TYPE";
    public static final String XML_TAG_CUSTOM_LABEL = "CUSTOM-LABEL";
    public static final String XML_TAG_TITLE = "TITLE";
    public static final String XML_TAG_PHOTO = "PHOTO";
    public static final String XML_TAG_PHOTOPATH = "PHOTOPATH";



    //import csv
    public static final String CSV_ATTRIBUTE_SEPARATE = ",";
    /**
     * Label/value and multi-value separators, each distinct from the comma field separator above.
     */
    public static final String CSV_LABEL_VALUE_SEPARATE = ":";
    public static final String CSV_VALUE_SEPARATE = ";";
    public static final String CSV_LABEL_IM_GTALK = "X-GOOGLE-TALK";
    public static final String CSV_LABEL_IM_SKYPE = "X-SKYPE-USERNAME";
    public static final String CSV_LABEL_IM_QQ = "X-QQ";
    public static final String CSV_LABEL_IM_CUSTOM = "X-CUSTOM";
    /**
     * Column codes run from 0 to 20, and CSV_TAG_END equals the count of codes before it, so a new
     * code goes before END and END is raised.
     */
    public static final int CSV_TAG_FIRST_NAME = 0;
    public static final int CSV_TAG_NAME = 1;
    public static final int CSV_TAG_EMAIL = 2;
    public static final int CSV_TAG_PHONE_HOME_TYPE = 3;
    public static final int CSV_TAG_PHONE_WORK_TYPE = 4;
    public static final int CSV_TAG_PHONE_MOBILE_TYPE = 5;
    public static final int CSV_TAG_PHONE_OTHER_TYPE = 6;
    public static final int CSV_TAG_PHONE_FAX_TYPE = 7;
    public static final int CSV_TAG_PHONE_CUSTOM_TYPE = 8;
    public static final int CSV_TAG_COMPANY = 9;
    public static final int CSV_TAG_TITLE = 10;
    public static final int CSV_TAG_ADDRESS_MAIN = 11;
    public static final int CSV_TAG_ADDRESS_CUSTOM = 12;
    public static final int CSV_TAG_IM = 13;
    public static final int CSV_TAG_WEB = 14;
    public static final int CSV_TAG_NOTE = 15;
    public static final int CSV_TAG_BIRTHDAY = 16;
    public static final int CSV_TAG_UID = 17;
    public static final int CSV_TAG_GROUP = 18;
    public static final int CSV_TAG_PHOTOPATH = 19;
    public static final int CSV_TAG_PHOTO = 20;
    public static final int CSV_TAG_END = 21;



    //import vcf
    public static final String VCF_LABEL_PARAM = "LABEL";
    /**
     * birthdayPattern expects this text followed by a second colon; for example, "Birthday:: abc;
     * more" yields group 1 "abc".
     */
    public static final String VCF_BIRTHDAY_FIELD = "Birthday:";
    /**
     * Matches BEGIN:VCARD in any letter case.
     */
    public static final Pattern beginPattern = Pattern.compile("BEGIN:VCARD", Pattern.CASE_INSENSITIVE);
    /**
     * Splits at the first colon, because [^:]+ stops there: group 1 is the name plus its
     * parameters and group 2 is the rest, which may hold more colons. For example,
     * TEL;TYPE=CELL:123 gives group 1 TEL;TYPE=CELL and group 2 123.
     */
    public static final Pattern propPattern = Pattern.compile("([^:]+):(.*)");
    /**
     * Matches one parameter at a time: group 1 is the key and group 3 is the optional value after
     * =, ending at ; or the end of input. For example, TYPE=HOME;PREF gives TYPE with HOME, then
     * PREF with a null group 3.
     */
    public static final Pattern propParamPattern = Pattern.compile("([^;=]+)(=([^;]+))?(;|$)");
    /**
     * Accepts only base64 characters with up to two = pads, with whitespace allowed around them;
     * group 1 is the data without that whitespace.
     */
    public static final Pattern base64Pattern = Pattern.compile("\\s*([a-zA-Z0-9+/]+={0,2})\\s*$");
    /**
     * Two alternatives: with a comma, groups 2 and 3 are the parts before and after the first
     * comma; otherwise, when matched against the whole value, group 6 is the last non-space word
     * and group 5 everything before the final whitespace run.
     */
    public static final Pattern namePattern = Pattern.compile("(([^,]+),(.*))|((.*?)\\s+(\\S+))");
    public static final Pattern birthdayPattern = Pattern.compile("^Birthday::\\s*([^;]+)(;\\s*|\\s*$)", Pattern.CASE_INSENSITIVE);
    /**
     * Digits must be contiguous after the + sign, so spaced or dashed numbers do not match; groups
     * separate the country code, the area prefix and two local parts, the last taking any
     * remaining characters.
     */
    public static final Pattern[] phonePatterns = {Pattern.compile("[+](1)(\\d\\d\\d)(\\d\\d\\d)(\\d\\d\\d\\d.*)"), Pattern.compile("[+](972)(2|3|4|8|9|50|52|54|57|59|77)(\\d\\d\\d)(\\d\\d\\d\\d.*)")};



}
