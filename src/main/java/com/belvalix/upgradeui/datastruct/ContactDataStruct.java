/*
 * Holds one contact built from vCard-style properties, where each property name maps to a handler
 * in propHandlers that sets a scalar field or appends an entry to one of the lists. The
 * constructor registers the handlers, and clear() resets the contact and creates the lists and the
 * birthday, note and organization objects. clear() has to run before any list-appending handler
 * (TEL, ADR, EMAIL, GROUP) or parseIm, because those lists start out null. Phone values are
 * normalised through toCanonicalPhone, and IM properties go through parseIm, which is called
 * directly rather than through the table.
 */
package com.belvalix.upgradeui.datastruct;

import com.belvalix.upgradeui.defined.ImportDefined;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactDataStruct {
	/**
	 * Callback for one property: its upper-case name, the parameter strings that came before the
	 * value, and the raw value.
	 */
	public interface handleProp {
		void parseProp(String name, Vector<String> paramList, String propval);
	}
	
	// Basic
	public int contactType;
	
	public int id;
	public String lookup;
	public String name;
	public char head;
	public boolean isFavorite;
	
	public String ring;
	
	public String photopath;
	public byte[] photo;
	
	public String ipcameraUrl;
	
	public ArrayList<ContactPhoneData> phoneList;
	public class ContactPhoneData {
		public int id;
		public int type;
		public String label;
		public String value;
	}
	
	public ArrayList<ContactEmailData> emailList;
	public class ContactEmailData {
		public int id;
		public int type;
		public String label;
		public String value;
	}
	
	public ArrayList<ContactAddressData> addressList;
	public class ContactAddressData {
		public int id;
		public int type;
		public String label;
		public String value;
	}
	
	public ArrayList<ContactIMData> imList;
	public class ContactIMData {
		public int id;
		public int type;
		public String label;
		public String value;
	}
	
	public ArrayList<RowData> groupList;
	public class RowData {
		public int type;
		public String data;
		public boolean preferred;
		public String customLabel;
		
		public RowData(int type, String data, boolean preferred, String customLabel) {
			this.type = type;
			this.data = data;
			this.preferred = preferred;
			this.customLabel = customLabel;
		}
		
		public RowData() {
			
		}
	}
	
	public ContactBirthdayData birthday;
	public class ContactBirthdayData {
		public int id;
		public String birthday;
		
		public void clear() {
			id = 0;
			birthday = "";
		}
	}
	
	public ContactNoteData note;
	public class ContactNoteData {
		public int id;
		public String note;
		
		public void clear() {
			id = 0;
			note = "";
		}
	}
	

	public ContactOrganizationData organization;	
	public class ContactOrganizationData {
		public int id;
		public int type;
		public String label;
		public String companyValue;
		public String titleValue;
		
		public void clear() {
			id = 0;
			type = 0;
			label = "";
			companyValue = "";
			titleValue = "";
		}
	}
	
	public ContactDataStruct() {
		super();		
		/* Propery register */
		handleProp simpleValue = new ContactDataStruct.handleProp() {			
			@Override
			public void parseProp(String name, Vector<String> params, String propval) {
				// UID and X-IRMC-LUID are registered to this handler too, but they match no
				// branch, so they are accepted and nothing is stored.
				if (name.equals("FN"))
					ContactDataStruct.this.name = propval;
				else if (name.equals("NOTE")) {
					if (note == null)
						note = new ContactNoteData();
					note.note = propval;
				} else if (name.equals("BDAY")) {	
					if (birthday == null) {
						birthday = new ContactBirthdayData();
					}
					birthday.birthday = propval;
				} else if (name.equals("N")) {
					// Split drops trailing empties, so "Doe;John;;;" gives ["Doe","John"] and name
					// becomes "John". A value with no ';' such as "John Smith" keeps only the
					// first word, "John".
					String[] properties = propval.split(";");
					
					if (properties.length >= 2)
						ContactDataStruct.this.name = properties[1];
					else {
						properties = properties[0].split(" ");
						ContactDataStruct.this.name = properties[0];
					}
				} else if (name.equals("GROUP")){
					// Empty group values are skipped, so blank GROUP lines never add rows.
					if (propval != null && !propval.equals("")) {
						groupList.add(new RowData(0, propval, false, null));
					}
				} else if (name.equals("PHOTOPATH")){
					photopath = propval;
				}
			}
		};
		propHandlers.put("FN", simpleValue);
		propHandlers.put("NOTE", simpleValue);
		propHandlers.put("BDAY", simpleValue);
		propHandlers.put("X-IRMC-LUID", simpleValue);
		propHandlers.put("UID", simpleValue);
		propHandlers.put("N", simpleValue);
		propHandlers.put("GROUP", simpleValue);
		propHandlers.put("PHOTOPATH", simpleValue);
		
		handleProp orgHandler = new ContactDataStruct.handleProp() {
			
			@Override
			public void parseProp(String name, Vector<String> params,
					String propval) {
				
				String customLabel = null;
				
				// Any LABEL=x parameter gives the custom label; if there are several, the last one
				// wins.
				for (String param : params) {
					String[] thisParam = param.split("=");
					if (thisParam[0].equalsIgnoreCase("LABEL")
							&& thisParam.length > 1) {
						customLabel = thisParam[1];
					}
				}
				
				// TITLE and ORG share one organization object, so each keeps the other's field.
				if (organization == null)
					organization = new ContactOrganizationData();
				if (name.equals("TITLE")) {
					// Type 0 marks a custom label and 2 is used otherwise; ORG applies the same
					// rule below.
					organization.type = customLabel != null ? 0 : 2;
					organization.titleValue = propval;
					organization.label = customLabel;
				} else if (name.equals("ORG")) {
					// Only the first ';' component is kept, so "Acme;Sales" stores company "Acme"
					// and drops the department.
					String[] items  = propval.split(";");

                    organization.type = customLabel != null ? 0 : 2;
					organization.companyValue = items[0];
					organization.label = customLabel;					
				} 				
			}
		};
		propHandlers.put("ORG", orgHandler);
		propHandlers.put("TITLE", orgHandler);
		
		propHandlers.put("TEL", new handleProp() {
		
			@Override
			public void parseProp(String name, Vector<String> paramList, String propValue) {
				// The type is built up from the parameters in order, starting at 7 when none
				// match. ["WORK","FAX"] goes 3 then 4, and ["FAX","WORK"] goes 5 then 4. HOME or
				// VOICE after FAX keeps 5, while CELL, PAGER and LABEL=... overwrite whatever came
				// before.
				int type = 7;
				String customLabel = null;
				for (String param : paramList) {
					if (param.equalsIgnoreCase("HOME") || 
							param.equalsIgnoreCase("VOICE")) {
						if (type != 5)
							type = 1;
					} else if (param.equalsIgnoreCase("WORK")) {
						if (type == 5)
							type = 4;
						else
							type = 3;
					} else if (param.equalsIgnoreCase("CELL")) {
						type = 2;
					} else if (param.equalsIgnoreCase("FAX")) {
						if (type == 3)
							type = 4;
						else
							type = 5;
					} else if (param.equalsIgnoreCase("PAGER")) {
						type = 6;
					} else if (!param.equalsIgnoreCase("PREF")) {
						// Ignore the "preferred" tag on phone numbers
						String label[] = param.split("=");
						if (label.length > 1 && label[0].equalsIgnoreCase("LABEL")) {
							customLabel = label[1];
							type = 0;
						}
					}
				}
				
				ContactPhoneData thisNumber = new ContactPhoneData();
				thisNumber.type = type;
				thisNumber.label = customLabel;
				// The number is stored in canonical form when a phone pattern matches, otherwise
				// unchanged.
				thisNumber.value = toCanonicalPhone(propValue);
				phoneList.add(thisNumber);
			}
		});
		
		propHandlers.put("ADR", new handleProp() {
			
			@Override
			public void parseProp(String name, Vector<String> paramList, String propValue) {
				int type = 2;
				String customLabel = null;
				for (String param : paramList) {
					if (param.equalsIgnoreCase("WORK")) {
						type = 2;
					} else if (param.equalsIgnoreCase("HOME")) {
						type = 1;
					} else if (param.equalsIgnoreCase("PREF")) {
						// Ignore the "preferred" tag on addresses
					} else {
						String label[] = param.split("=");
						if (label.length > 1 && label[0].equalsIgnoreCase("LABEL")) {
							customLabel = label[1];
							type = 0;
						}
					}
				}
				
				// Components 2 to 6 are joined with ", ", so ";;1 Main St;Town;ST;12345;US" gives
				// "1 Main St, Town, ST, 12345, US". Components 0 and 1 and anything past index 6
				// are dropped, and fewer than three components give an empty address.
				String[] addressElems = propValue.split(";");
				StringBuffer address = new StringBuffer(propValue.length());
				if (addressElems.length > 2) {
					address.append(addressElems[2]);
					
					int addrFields = Math.min(7, addressElems.length);
					for (int k = 3; k < addrFields; k++)
						address.append(", ").append(addressElems[k]);
				}
				
				ContactAddressData thisProperty = new ContactAddressData();
				thisProperty.type = type;
				thisProperty.value = address.toString();
				thisProperty.label = customLabel;
				addressList.add(thisProperty);
			}
		});
		
		propHandlers.put("EMAIL", new handleProp() {
			@Override
			public void parseProp(String name, Vector<String> paramList, String propValue) {
				// Type 1 is the default, WORK gives 2, and a LABEL parameter gives 0 with the
				// custom label.
				int type = 1;
				String customLabel = null;
				for (String param : paramList) {
					if (param.equalsIgnoreCase("PREF")) {
						// Ignore the "preferred" tag on e-mails
					} else if (param.equalsIgnoreCase("WORK")) {
						type = 2;
					} else {
						String label[] = param.split("=");
						if (label.length > 1 && label[0].equalsIgnoreCase("LABEL")) {
							customLabel = label[1];
							type = 0;
						}
					}
				}
				
				ContactEmailData thisProperty = new ContactEmailData();
				thisProperty.label = customLabel;
				thisProperty.value = propValue;
				thisProperty.type = type;
				emailList.add(thisProperty);
			}
		});
		
		propHandlers.put("PHOTO", new handleProp() {
			@Override
			public void parseProp(String name, Vector<String> paramList, String propValue) {
				// Each char is narrowed to its low 8 bits, so the value must already hold one byte
				// per character; chars above 0xFF lose their high bits.
				photo = new byte[propValue.length()];
				for (int i = 0; i < photo.length; i++)
					photo[i] = (byte) propValue.charAt(i);
			}
		});
	}
	/**
	 * Field initializers run before the constructor body, so this table already exists when the
	 * constructor registers into it. Later registrations under the same key replace earlier ones.
	 */
	public Hashtable<String, handleProp> propHandlers = new Hashtable<String, handleProp>();
	
	/**
	 * Existing lists are emptied rather than replaced, so references to them held elsewhere see
	 * the reset. Birthday, note and organization end up non-null with empty strings, while
	 * photopath and photo become null.
	 */
	public void clear() {
		contactType = 0;
		
		id = 0;
		lookup = "";
		name = "";
		head =' ';
		isFavorite = false;
		ring = "";
		
		photopath = null;
		photo = null;
		
		if (phoneList == null)
			phoneList = new ArrayList<ContactDataStruct.ContactPhoneData>();
		else 
			phoneList.clear();
				
		if (addressList == null) 
			addressList = new ArrayList<ContactDataStruct.ContactAddressData>();
		else
			addressList.clear();
		
		if (emailList == null)
			emailList = new ArrayList<ContactDataStruct.ContactEmailData>();
		else
			emailList.clear();
		
		if (groupList == null) 
			groupList = new ArrayList<ContactDataStruct.RowData>();
		else 
			groupList.clear();
		
		if (imList == null) 
			imList = new ArrayList<ContactDataStruct.ContactIMData>();
		else 
			imList.clear();
		
		if (birthday == null)
			birthday = new ContactBirthdayData();
		else 
			birthday.clear();
		
		if (note == null) 
			note = new ContactNoteData();
		else 
			note.clear();
		
		if (organization == null) 
			organization = new ContactOrganizationData();
		else 
			organization.clear();
	}
	
	/**
	 * The first pattern that matches the whole string wins. Its first four groups are rebuilt as
	 * "+g1-g2-g3-g4", for example groups "1","555","123","4567" give "+1-555-123-4567", and no
	 * match returns the input unchanged.
	 */
	String toCanonicalPhone(String phoneString) {
		for (Pattern pattern : ImportDefined.phonePatterns) {
			Matcher matcher = pattern.matcher(phoneString);
			if (matcher.matches()) {
				phoneString = "+" + matcher.group(1) + "-" + matcher.group(2)
						+ "-" + matcher.group(3) + "-" + matcher.group(4);
				break;
			}
		}

		return phoneString;
	}
	
	/**
	 * Maps the IM property name to a type number, with each X-TC-... alias sharing its plain
	 * name's number, then appends one entry to imList. Names that match none keep type -1.
	 */
	public void parseIm(String name, Vector<String> propVec, String propValue) {
        String customLabel = null;

        int type = -1;
        if (name.equals("X-QQ")
                || name.equals("X-TC-DWQQ")) {
            type = 4;
        } else if (name.equals("X-AIM")
                || name.equals("X-TC-SZAIM")) {
            type = 0;
        } else if (name.equals("X-YAHOO")
                || name.equals("X-TC-SZYAHOO")) {
            type = 2;
        } else if (name.equals("X-SKYPE-USERNAME")
                || name.equals("X-TC-SZSKYPE")) {
            type = 3;
        } else if (name.equals("X-ICQ")
                || name.equals("X-TC-SZICQ")) {
            type = 6;
        } else if (name.equals("X-GOOGLE-TALK")
                || name.equals("X-TC-SZGTALK")) {
            type = 5;
        } else if (name.equals("X-MSN")
                || name.equals("X-TC-SZMSN")) {
            type = 1;
        } else if (name.equals("X-JABBER")) {
            type = 7;
        } else if (name.equals("X-NETMEETING")) {
            type = 8;
        }

        // Unknown IM: the label is the value of the last "key=value" parameter
        if (type == -1) {
            for (String para : propVec) {
                // A limit of -1 keeps trailing empties, so "X=" yields label "", and "a=b=c"
                // yields "b". A parameter without '=' resets the label to null, so for
                // ["TYPE=foo","HOME"] the result is null.
                String[] args = para.split("=", -1);
                if (args[0].equals(para)) {
                    customLabel = null;
                    continue;
                }
                customLabel = args[1];
            }

        }
        
		ContactIMData thisProperty = new ContactIMData();
		thisProperty.label = customLabel;
		thisProperty.type = type;
		thisProperty.value = propValue;

		imList.add(thisProperty);
	}
}
