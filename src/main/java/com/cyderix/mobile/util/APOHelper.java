/*
 * Turns reference address, parcel and owner models into the matching record-side models by copying
 * fields one by one, and renders addresses and person names as single display strings. Every
 * method is static, and the class keeps no state beyond two string constants. The formatAddress,
 * formatAddressStart and formatAddressEnd methods pick fields off a model and hand them to one of
 * the mergeAddress overloads. Those overloads share the same rules: a part is written only when
 * non-empty, a text form wins over its value form, parts are joined by spaces, and commas go
 * between groups. The getFullName overloads all route through mergeFullName in the same way.
 */
package com.cyderix.mobile.util;

import android.text.TextUtils;

import com.cyderix.framework.model.AddressModel;
import com.cyderix.framework.model.CompactAddressModel;
import com.cyderix.framework.model.ParcelModel;
import com.cyderix.framework.model.RefAddressModel;
import com.cyderix.framework.model.RefCompactAddressModel;
import com.cyderix.framework.model.RefOwnerModel;
import com.cyderix.framework.model.RefParcelModel;
import com.cyderix.record.model.ContactModel;
import com.cyderix.record.model.OwnerModel;

import java.util.List;

public class APOHelper {

    /**
     * Put before each appended part except the house number and the first address line. When those
     * are empty the result starts with a space, and no mergeAddress overload trims it.
     */
    private static final String SPACE = " ";

    /**
     * Copies each listed field of the reference address into a new AddressModel, and returns null
     * for null input. Fields that AddressModel has but that are not listed here, such as street
     * suffix direction and house number start, keep whatever a new AddressModel holds.
     */
    public static AddressModel convert(RefAddressModel refAddressModel) {
        AddressModel result = null;
        if (refAddressModel != null) {
            result = new AddressModel();
            result.setStreetStart(refAddressModel.getStreetStart());
            result.setStreetName(refAddressModel.getStreetName());
            result.setStreetPrefix(refAddressModel.getStreetPrefix());
            result.setStreetSuffix_text(refAddressModel.getStreetSuffix_text());
            result.setStreetSuffix_value(refAddressModel.getStreetSuffix_value());
            result.setCity(refAddressModel.getCity());
            result.setState_text(refAddressModel.getState_text());
            result.setState_value(refAddressModel.getState_value());
            result.setPostalCode(refAddressModel.getPostalCode());
            result.setAddressLine1(refAddressModel.getAddressLine1());
            result.setAddressLine2(refAddressModel.getAddressLine2());
            result.setCountry_text(refAddressModel.getCountry_text());
            result.setCountry_value(refAddressModel.getCountry_value());
            result.setCounty(refAddressModel.getCounty());
            result.setDescription(refAddressModel.getDescription());
            result.setDirection_text(refAddressModel.getDirection_text());
            result.setDirection_value(refAddressModel.getDirection_value());
            result.setDistance(refAddressModel.getDistance());
            result.setHouseAlphaEnd(refAddressModel.getHouseAlphaEnd());
            result.setHouseAlphaStart(refAddressModel.getHouseAlphaStart());
            result.setHouseFractionEnd_text(refAddressModel.getHouseFractionEnd_text());
            result.setHouseFractionEnd_value(refAddressModel.getHouseFractionEnd_value());
            result.setHouseFractionStart_text(refAddressModel.getHouseFractionStart_text());
            result.setHouseFractionStart_value(refAddressModel.getHouseFractionStart_value());
            result.setIsPrimary(refAddressModel.getIsPrimary());
            result.setLevelEnd(refAddressModel.getLevelEnd());
            result.setLevelPrefix(refAddressModel.getLevelPrefix());
            result.setLevelStart(refAddressModel.getLevelStart());
            result.setNeighberhoodPrefix(refAddressModel.getNeighberhoodPrefix());
            result.setNeighborhood(refAddressModel.getNeighborhood());
            result.setSecondaryStreet(refAddressModel.getSecondaryStreet());
            result.setSecondaryStreetNumber(refAddressModel.getSecondaryStreetNumber());
            result.setStreetAddress(refAddressModel.getStreetAddress());
            result.setStreetEnd(refAddressModel.getStreetEnd());
            result.setUnitType_text(refAddressModel.getUnitType_text());
            result.setUnitType_value(refAddressModel.getUnitType_value());
            result.setUnitEnd(refAddressModel.getUnitEnd());
            result.setUnitStart(refAddressModel.getUnitStart());
            result.setXCoordinate(refAddressModel.getXCoordinate());
            result.setYCoordinate(refAddressModel.getYCoordinate());
        }
        return result;
    }

    /**
     * Builds a ParcelModel field by field from the reference parcel, or returns null for null
     * input.
     */
    public static ParcelModel convert(RefParcelModel refParcelModel) {
        ParcelModel result = null;
        if (refParcelModel != null) {
            result = new ParcelModel();
            result.setId(refParcelModel.getId());
            result.setLot(refParcelModel.getLot());
            result.setBook(refParcelModel.getBook());
            result.setParcelNumber(refParcelModel.getParcelNumber());
            result.setCensusTract(refParcelModel.getCensusTract());
            result.setCouncilDistrict(refParcelModel.getCouncilDistrict());
            result.setExemptionValue(refParcelModel.getExemptionValue());
            result.setGisSequenceNumber(refParcelModel.getGisSequenceNumber());
            result.setImprovedValue(refParcelModel.getImprovedValue());
            result.setIsPrimary(refParcelModel.getIsPrimary());
            result.setLandValue(refParcelModel.getLandValue());
            result.setLegalDescription(refParcelModel.getLegalDescription());
            result.setMapNumber(refParcelModel.getMapNumber());
            result.setMapReferenceInfo(refParcelModel.getMapReferenceInfo());
            result.setPage(refParcelModel.getPage());
            result.setParcel(refParcelModel.getParcel());
            result.setParcelArea(refParcelModel.getParcelArea());
            result.setPlanArea(refParcelModel.getPlanArea());
            result.setRange(refParcelModel.getRange());
            result.setSection(refParcelModel.getSection());
            // The reference parcel has a single subdivision getter, and its result is written to
            // both the text and the value setter.
            result.setSubdivision_text(refParcelModel.getSubdivision());
            result.setSubdivision_value(refParcelModel.getSubdivision());
            result.setSupervisorDistrict(refParcelModel.getSupervisorDistrict());
            result.setTownship(refParcelModel.getTownship());
            result.setTract(refParcelModel.getTract());
        }
        return result;
    }

    /**
     * Copies the owner's scalar fields, then converts the street address and the mail address
     * through the convert overload that matches their type. Null input gives null.
     */
    public static OwnerModel convert(RefOwnerModel refOwnerModel) {
        OwnerModel result = null;
        if (refOwnerModel != null) {
            result = new OwnerModel();
            result.setFullName(refOwnerModel.getFullName());
            result.setEmail(refOwnerModel.getEmail());
            result.setFax(refOwnerModel.getFax());
            result.setFirstName(refOwnerModel.getFirstName());
            result.setIsPrimary(refOwnerModel.getIsPrimary());
            result.setLastName(refOwnerModel.getLastName());
            result.setMiddleName(refOwnerModel.getMiddleName());
            result.setParcelId(refOwnerModel.getParcelId());
            result.setPhone(refOwnerModel.getPhone());
            result.setSourceNumber(refOwnerModel.getSourceNumber());
            result.setStatus_text(refOwnerModel.getStatus_text());
            result.setStatus_value(refOwnerModel.getStatus_value());
            result.setStructureName(refOwnerModel.getStructureName());
            result.setStructureType(refOwnerModel.getStructureType());
            result.setTaxId(refOwnerModel.getTaxId());
            result.setTitle(refOwnerModel.getTitle());
            // The null checks leave the owner's address fields untouched when the reference has
            // none. Each convert overload would itself return null for a null argument.
            if (refOwnerModel.getAddress() != null) {
                result.setAddress(convert(refOwnerModel.getAddress()));
            }
            if (refOwnerModel.getMailAddress() != null) {
                result.setMailAddress(convert(refOwnerModel.getMailAddress()));
            }

            // The reference id is not a String, so it is turned into one with toString. The null
            // check is needed because calling toString on null would throw NullPointerException,
            // and a null id leaves the owner's id unset.
            if (refOwnerModel.getId() != null) {
                result.setId(refOwnerModel.getId().toString());
            }
        }
        return result;
    }

    /**
     * Copies the three address lines, city, country, state and postal code into a new
     * CompactAddressModel, and returns null for null input.
     */
    public static CompactAddressModel convert(RefCompactAddressModel refModel) {
        CompactAddressModel compactAddressModel = null;
        if (refModel != null) {
            compactAddressModel = new CompactAddressModel();
            compactAddressModel.setAddressLine1(refModel.getAddressLine1());
            compactAddressModel.setAddressLine2(refModel.getAddressLine2());
            compactAddressModel.setAddressLine3(refModel.getAddressLine3());
            compactAddressModel.setCity(refModel.getCity());
            compactAddressModel.setCountry_text(refModel.getCountry_text());
            compactAddressModel.setCountry_value(refModel.getCountry_value());
            compactAddressModel.setPostalCode(refModel.getPostalCode());
            compactAddressModel.setState_text(refModel.getState_text());
            compactAddressModel.setState_value(refModel.getState_value());
        }
        return compactAddressModel;
    }

    /**
     * Returns the first address whose isPrimary flag is Y in any letter case, otherwise the first
     * element of the list. A null or empty list gives null. For a list A flagged N, B flagged Y
     * and C flagged Y, the loop breaks at index 1 and B is returned.
     */
    public static AddressModel getPrimaryAddress(List<AddressModel> addresses) {
        AddressModel address = null;
        if (addresses != null && addresses.size() > 0) {
            // falls back to the first address when none is marked primary
            int primaryIndex = 0;
            for (int index = 0; index < addresses.size(); index++) {
                address = addresses.get(index);
                // Null entries and entries with an empty flag are passed over rather than
                // dereferenced. If the first entry is null and no primary is found, that null is
                // returned.
                if (address != null && !TextUtils.isEmpty(address.getIsPrimary())) {
                    if ("Y".equalsIgnoreCase(address.getIsPrimary())) {
                        primaryIndex = index;
                        break;
                    }
                }
            }
            // Reads the list again by index because address holds the last element visited, which
            // is not the answer when no primary was found.
            address = addresses.get(primaryIndex);
        }
        return address;
    }

    /**
     * Comma written after the street group, the unit group and the city. The overloads that end
     * with a trim step remove one trailing comma before returning.
     */
    private static final String ADDRESS_SEPARATOR = ",";

    /**
     * Builds a one-line address in this order: street group and a comma, an optional unit group
     * and a comma, the city and a comma, then state and postal code. For house 12, direction text
     * N, street Main, suffix St, unit type Apt, unit start 4, city Springfield, state IL and
     * postal code 62701, the result is 12 N Main St, Apt 4, Springfield, IL 62701.
     */
    public static String mergeAddress(String houseNumberStart, String houseFractionStartText,
                                      String houseFractionStartValue, String houseFractionEndText, String houseFractionEndValue,
                                      String directionText, String directionValue, String streetName,
                                      String streetSuffixText, String streetSuffixValue, String streetSuffixDirectionText,
                                      String streetSuffixDirectionValue, String unitTypeText, String unitTypeValue, String unitStart,
                                      String unitEnd, String city, String stateText, String stateValue, String postalCode) {
        StringBuilder stringBuilder = new StringBuilder();
        if (Utils.isNotEmpty(houseNumberStart)) {
            stringBuilder.append(houseNumberStart);
        }
        // For each text and value pair, the text is used when non-empty and the value only
        // otherwise, so at most one of the two is written.
        if (Utils.isNotEmpty(houseFractionStartText)) {
            stringBuilder.append(SPACE + houseFractionStartText);
        } else if (Utils.isNotEmpty(houseFractionStartValue)) {
            stringBuilder.append(SPACE + houseFractionStartValue);
        }
        if (Utils.isNotEmpty(houseFractionEndText)) {
            stringBuilder.append(SPACE + houseFractionEndText);
        } else if (Utils.isNotEmpty(houseFractionEndValue)) {
            stringBuilder.append(SPACE + houseFractionEndValue);
        }
        if (Utils.isNotEmpty(directionText)) {
            stringBuilder.append(SPACE + directionText);
        } else if (Utils.isNotEmpty(directionValue)) {
            stringBuilder.append(SPACE + directionValue);
        }
        if (Utils.isNotEmpty(streetName)) {
            stringBuilder.append(SPACE + streetName);
        }
        if (Utils.isNotEmpty(streetSuffixText)) {
            stringBuilder.append(SPACE + streetSuffixText);
        } else if (Utils.isNotEmpty(streetSuffixValue)) {
            stringBuilder.append(SPACE + streetSuffixValue);
        }
        if (Utils.isNotEmpty(streetSuffixDirectionText)) {
            stringBuilder.append(SPACE + streetSuffixDirectionText);
        } else if (Utils.isNotEmpty(streetSuffixDirectionValue)) {
            stringBuilder.append(SPACE + streetSuffixDirectionValue);
        }
        // The comma closes the street group only if something was written, so an address with no
        // street parts does not start with a comma.
        if (stringBuilder.length() > 0) {
            stringBuilder.append(ADDRESS_SEPARATOR);
        }
        boolean unitExist = false;
        if (Utils.isNotEmpty(unitTypeText)) {
            stringBuilder.append(SPACE + unitTypeText);
            unitExist = true;
        } else if (Utils.isNotEmpty(unitTypeValue)) {
            stringBuilder.append(SPACE + unitTypeValue);
            unitExist = true;
        }
        if (Utils.isNotEmpty(unitStart)) {
            stringBuilder.append(SPACE + unitStart);
            unitExist = true;
        }
        // The unit end is joined with a hyphen and no space, so unit start 4 and unit end 6 give
        // 4-6. With no unit start, the hyphen follows the unit type directly.
        if (Utils.isNotEmpty(unitEnd)) {
            stringBuilder.append("-" + unitEnd);
            unitExist = true;
        }
        // Any one unit field is enough to close the unit group with a comma.
        if (unitExist) {
            stringBuilder.append(ADDRESS_SEPARATOR);
        }
        if (Utils.isNotEmpty(city)) {
            // The city carries its own trailing comma, so the state and postal code follow it
            // after a space.
            stringBuilder.append(SPACE + city + ADDRESS_SEPARATOR);
        }
        if (Utils.isNotEmpty(stateText)) {
            stringBuilder.append(SPACE + stateText);
        } else if (Utils.isNotEmpty(stateValue)) {
            stringBuilder.append(SPACE + stateValue);
        }
        if (Utils.isNotEmpty(postalCode)) {
            stringBuilder.append(SPACE + postalCode);
        }
        // Only one trailing comma is removed. When city, state and postal code are all empty, the
        // comma that closes the unit group, or the street group if there is no unit, ends the
        // string and is dropped here. A leading space left by a missing house number is kept.
        if (stringBuilder.toString().endsWith(ADDRESS_SEPARATOR)) {
            stringBuilder.setLength(stringBuilder.length() - ADDRESS_SEPARATOR.length());
        }
        return stringBuilder.toString();
    }

    /**
     * Street part of an address, from house number to street suffix direction.
     * If both text and value of a field are non-empty, the text is applied.
     * The unit fields are not used.
     */
    public static String mergeAddress(String houseNumberStart, String houseFractionStartText,
                                      String houseFractionStartValue, String houseFractionEndText, String houseFractionEndValue,
                                      String directionText, String directionValue, String streetName,
                                      String streetSuffixText, String streetSuffixValue, String streetSuffixDirectionText,
                                      String streetSuffixDirectionValue, String unitTypeText, String unitTypeValue, String unitStart,
                                      String unitEnd) {
        StringBuilder stringBuilder = new StringBuilder();
        if (Utils.isNotEmpty(houseNumberStart)) {
            stringBuilder.append(houseNumberStart);
        }
        if (Utils.isNotEmpty(houseFractionStartText)) {
            stringBuilder.append(SPACE + houseFractionStartText);
        } else if (Utils.isNotEmpty(houseFractionStartValue)) {
            stringBuilder.append(SPACE + houseFractionStartValue);
        }
        if (Utils.isNotEmpty(houseFractionEndText)) {
            stringBuilder.append(SPACE + houseFractionEndText);
        } else if (Utils.isNotEmpty(houseFractionEndValue)) {
            stringBuilder.append(SPACE + houseFractionEndValue);
        }
        if (Utils.isNotEmpty(directionText)) {
            stringBuilder.append(SPACE + directionText);
        } else if (Utils.isNotEmpty(directionValue)) {
            stringBuilder.append(SPACE + directionValue);
        }
        if (Utils.isNotEmpty(streetName)) {
            stringBuilder.append(SPACE + streetName);
        }
        if (Utils.isNotEmpty(streetSuffixText)) {
            stringBuilder.append(SPACE + streetSuffixText);
        } else if (Utils.isNotEmpty(streetSuffixValue)) {
            stringBuilder.append(SPACE + streetSuffixValue);
        }
        if (Utils.isNotEmpty(streetSuffixDirectionText)) {
            stringBuilder.append(SPACE + streetSuffixDirectionText);
        } else if (Utils.isNotEmpty(streetSuffixDirectionValue)) {
            stringBuilder.append(SPACE + streetSuffixDirectionValue);
        }
        // This overload keeps the trailing comma, so house 12 on Main St gives the text 12 Main St
        // followed by a comma, ready to be followed by the city part.
        if (stringBuilder.length() > 0) {
            stringBuilder.append(ADDRESS_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    /**
     * city, state, postalCode. If state has value and text, the text value
     * will be applied.
     */
    public static String mergeAddress(String city, String stateText, String stateValue,
                                      String postalCode) {
        StringBuilder stringBuilder = new StringBuilder();
        if (Utils.isNotEmpty(city)) {
            // The city gets a space before it and a comma after, so city Springfield, state IL and
            // postal code 62701 give a leading space, then Springfield, IL 62701.
            stringBuilder.append(SPACE + city + ADDRESS_SEPARATOR);
        }
        if (Utils.isNotEmpty(stateText)) {
            stringBuilder.append(SPACE + stateText);
        } else if (Utils.isNotEmpty(stateValue)) {
            stringBuilder.append(SPACE + stateValue);
        }
        if (Utils.isNotEmpty(postalCode)) {
            stringBuilder.append(SPACE + postalCode);
        }
        // Strips the comma left when only a city is given, which leaves just a space and the city
        // name.
        if (stringBuilder.toString().endsWith(ADDRESS_SEPARATOR)) {
            stringBuilder.setLength(stringBuilder.length() - ADDRESS_SEPARATOR.length());
        }
        return stringBuilder.toString();
    }

    /**
     * Passes null for the house fractions, direction and unit fields. Only the street start,
     * street name, suffix, suffix direction, city, state and postal code can appear, and a null
     * model gives an empty string.
     */
    public static String formatAddress(RefAddressModel refAddress) {
        if (refAddress == null) {
            return "";
        }
        return mergeAddress(refAddress.getStreetStart(), null, null, null, null, null,
                null, refAddress.getStreetName(), refAddress.getStreetSuffix_text(),
                refAddress.getStreetSuffix_value(), refAddress.getStreetSuffixDirection_text(),
                refAddress.getStreetSuffixDirection_value(), null, null, null, null,
                refAddress.getCity(), refAddress.getState_text(), refAddress.getState_value(),
                refAddress.getPostalCode());
    }

    /**
     * Get the start address of the given address.
     */
    public static String formatAddressStart(AddressModel address) {
        if (address == null) {
            return "";
        }
        // streetStart is used whenever it is non-null, even if it is empty. houseNumberStart is
        // read only when streetStart is null.
        String houseNumber = address.getStreetStart() != null ? address.getStreetStart() : address
                .getHouseNumberStart();
        // The direction value slot gets direction_text when it is non-null and
        // streetDirection_text otherwise. Because direction_text is also passed as the text,
        // streetDirection_text can appear only when direction_text is null.
        String directionValue = address.getDirection_text() != null ? address.getDirection_text()
                : address.getStreetDirection_text();
        // Uses the sixteen-argument overload, so the result ends with a comma whenever any street
        // part is present.
        String addrStart = mergeAddress(houseNumber, address.getHouseFractionStart_text(),
                address.getHouseFractionStart_value(), address.getHouseFractionEnd_text(),
                address.getHouseFractionEnd_value(), address.getDirection_text(), directionValue,
                address.getStreetName(), address.getStreetSuffix_text(),
                address.getStreetSuffix_value(), address.getStreetSuffixDirection_text(),
                address.getStreetSuffixDirection_value(), address.getUnitType_text(),
                address.getUnitType_value(), address.getUnitStart(), address.getUnitEnd());
        return addrStart;
    }

    /**
     * Get the end part of the given address.
     */
    public static String formatAddressEnd(AddressModel address) {
        if (address == null) {
            return "";
        }
        // The result starts with a space, so formatAddressStart followed by this gives 12 Main St,
        // Springfield, IL 62701 for an address with no unit.
        String addressEnd = mergeAddress(address.getCity(), address.getState_text(),
                address.getState_value(), address.getPostalCode());
        return addressEnd;
    }

    public static String formatAddress(AddressModel address) {
        if (address == null) {
            return "";
        }
        String houseNumber = address.getStreetStart() != null ? address.getStreetStart() : address
                .getHouseNumberStart();
        String directionValue = address.getDirection_text() != null ? address.getDirection_text()
                : address.getStreetDirection_text();
        // Uses the same house number and direction choices as formatAddressStart, but through the
        // twenty-argument overload. Unit fields are included, and the city, state and postal code
        // follow in one string without a trailing comma.
        String addrStart = mergeAddress(houseNumber, address.getHouseFractionStart_text(),
                address.getHouseFractionStart_value(), address.getHouseFractionEnd_text(),
                address.getHouseFractionEnd_value(), address.getDirection_text(), directionValue,
                address.getStreetName(), address.getStreetSuffix_text(),
                address.getStreetSuffix_value(), address.getStreetSuffixDirection_text(),
                address.getStreetSuffixDirection_value(), address.getUnitType_text(),
                address.getUnitType_value(), address.getUnitStart(), address.getUnitEnd(),
                address.getCity(), address.getState_text(), address.getState_value(),
                address.getPostalCode());
        return addrStart;
    }

    /**
     * addressLine1, addressLine2, addressLine3, city, state, postalCode. If
     * any address line is non-empty, a separator follows the address lines.
     * If state has text and value, the text will be applied. Empty fields are
     * not shown in the address.
     */
    public static String mergeAddress(String addressLine1, String addressLine2,
                                      String addressLine3, String city, String stateText, String stateValue,
                                      String postalCode) {
        StringBuilder stringBuilder = new StringBuilder();
        // The first line has no leading space. If it is empty, the next line written starts with
        // one, so a blank first line and Suite 5 give a space, Suite 5 and then a comma.
        if (Utils.isNotEmpty(addressLine1)) {
            stringBuilder.append(addressLine1);
        }
        if (Utils.isNotEmpty(addressLine2)) {
            stringBuilder.append(SPACE + addressLine2);
        }
        if (Utils.isNotEmpty(addressLine3)) {
            stringBuilder.append(SPACE + addressLine3);
        }
        // One comma closes the address-line group, whatever number of lines was written.
        if (stringBuilder.length() > 0) {
            stringBuilder.append(ADDRESS_SEPARATOR);
        }
        if (Utils.isNotEmpty(city)) {
            stringBuilder.append(SPACE + city + ADDRESS_SEPARATOR);
        }
        if (Utils.isNotEmpty(stateText)) {
            stringBuilder.append(SPACE + stateText);
        } else if (Utils.isNotEmpty(stateValue)) {
            stringBuilder.append(SPACE + stateValue);
        }
        if (Utils.isNotEmpty(postalCode)) {
            stringBuilder.append(SPACE + postalCode);
        }
        if (stringBuilder.toString().endsWith(ADDRESS_SEPARATOR)) {
            stringBuilder.setLength(stringBuilder.length() - ADDRESS_SEPARATOR.length());
        }
        return stringBuilder.toString();
    }

    /**
     * A null model gives an empty string. Otherwise the compact fields go to the seven-argument
     * mergeAddress.
     */
    public static String formatAddress(RefCompactAddressModel refAddress) {
        return refAddress == null ? "" : mergeAddress(refAddress.getAddressLine1(), refAddress.getAddressLine2(),
                refAddress.getAddressLine3(), refAddress.getCity(), refAddress.getState_text(),
                refAddress.getState_value(), refAddress.getPostalCode());
    }

    public static String formatAddress(CompactAddressModel address) {
        // For a null model this overload returns null, not the empty string the other
        // formatAddress overloads return, so callers must handle null.
        return address == null ? null : mergeAddress(address.getAddressLine1(), address.getAddressLine2(),
                address.getAddressLine3(), address.getCity(), address.getState_text(), address.getState_value(),
                address.getPostalCode());
    }

    /**
     * A non-empty fullName wins and is only trimmed. Otherwise first, middle and last names are
     * joined with single spaces. With first name null, middle name A and last name Lee, the join
     * gives a space followed by A Lee.
     */
    public static String mergeFullName(String fullName, String firstName, String middleName, String lastName) {
        if (TextUtils.isEmpty(fullName)) {
            fullName = "";
            if (!TextUtils.isEmpty(firstName)) {
                fullName = firstName;
            }
            if (!TextUtils.isEmpty(middleName)) {
                fullName = fullName + " " + middleName;
            }
            if (!TextUtils.isEmpty(lastName)) {
                fullName = fullName + " " + lastName;
            }
        }

        fullName = fullName == null ? "" : fullName;
        // trim removes the leading space left when the first name is missing, and reduces a full
        // name made only of spaces to an empty string.
        return fullName.trim();
    }

    /**
     * Each getFullName overload returns an empty string for a null model and otherwise passes the
     * same four name fields to mergeFullName.
     */
    public static String getFullName(RefOwnerModel refOwnerModel) {
        return refOwnerModel == null ? "" : mergeFullName(refOwnerModel.getFullName(),
                refOwnerModel.getFirstName(), refOwnerModel.getMiddleName(), refOwnerModel.getLastName());
    }

    public static String getFullName(OwnerModel ownerModel) {
        return ownerModel == null ? "" : mergeFullName(ownerModel.getFullName(), ownerModel.getFirstName(),
                ownerModel.getMiddleName(), ownerModel.getLastName());
    }

    public static String getFullName(ContactModel contactModel) {
        return contactModel == null ? "" : mergeFullName(contactModel.getFullName(),
                contactModel.getFirstName(), contactModel.getMiddleName(), contactModel.getLastName());
    }
}
