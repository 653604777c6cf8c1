/*
 * Checks a 15- or 18-character identity number and reports the outcome as a decoded message
 * string. validateIdNumber drives every step. It first turns the input into a body, then tests
 * that body with isValidBodyFormat and tests the extracted year, month and day with
 * isValidBirthDate and range checks. Next it looks up the first two characters in the table from
 * getProvinceCodes, and last it computes a weighted check character. The helpers keep no shared
 * state and can be called in any order; every pattern and table is rebuilt on each call.
 */
package app.dialog;

import app.core.util.text.codec.StringDecoder;
import app.core.util.text.codec.StringDecoder2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * Accepts only when the whole body matches the pattern, since matches() anchors at both ends
     * rather than searching for a substring; the pattern is compiled anew on every call.
     */
    public static boolean isValidBodyFormat(String idBody){
        final Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 98));
        if(pattern.matcher(idBody).matches()){
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh table of 35 entries on every call, so a caller that changes it does not
     * affect later calls; validateIdNumber only tests whether a key is present and never reads the
     * stored value.
     */
    public static Hashtable getProvinceCodes(){
        Hashtable provinces = new Hashtable();
        provinces.put(StringDecoder2.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 122));
        provinces.put(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 214));
        provinces.put(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 185));
        provinces.put(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 241));
        provinces.put(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 244));
        provinces.put(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 82));
        provinces.put(StringDecoder.decode(new byte[]{}, 102), StringDecoder2.decode(new byte[]{}, 173));
        provinces.put(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 85));
        provinces.put(StringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 57));
        provinces.put(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 72));
        provinces.put(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 186));
        provinces.put(StringDecoder2.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 188));
        provinces.put(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 22));
        provinces.put(StringDecoder.decode(new byte[]{}, 130), StringDecoder2.decode(new byte[]{}, 104));
        provinces.put(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 19));
        provinces.put(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 103));
        provinces.put(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 64));
        provinces.put(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 218));
        provinces.put(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 24));
        provinces.put(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 17));
        provinces.put(StringDecoder2.decode(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 51));
        provinces.put(StringDecoder2.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 8));
        provinces.put(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 67));
        provinces.put(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 68));
        provinces.put(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 72));
        provinces.put(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 107));
        provinces.put(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 135));
        provinces.put(StringDecoder.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 153));
        provinces.put(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 215));
        provinces.put(StringDecoder2.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 5));
        provinces.put(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 75));
        provinces.put(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 27));
        provinces.put(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 144));
        provinces.put(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 167));
        provinces.put(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 32));
        return provinces;
    }

    /**
     * Same whole-string matching as isValidBodyFormat, applied to the year, month and day joined
     * with separators.
     */
    public static boolean isValidBirthDate(String birthDate){
        final Pattern pattern = Pattern.compile(StringDecoder2.decode(new byte[]{}, 202));
        final Matcher match = pattern.matcher(birthDate);
        if(match.matches()){
            return true;
        }
        return false;
    }

    /**
     * Returns a different decoded message for each failed check, and the checks run in a fixed
     * order, so the first one that fails decides the result.
     */
    public static String validateIdNumber(final String identity) {
        // Eleven entries, one for each possible remainder 0 to 10 of a sum modulo 11, so indexing
        // by that remainder below always stays in range.
        String[] vcodes = {StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 250), StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 16) };
        // Seventeen weights, one per body position; each is parsed to an int inside the checksum
        // loop.
        String[] Wi = {StringDecoder.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 242), StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 9), StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 245) };
        try {
            // Only lengths 15 and 18 go on; a 16-character input, for example, returns here.
            if (identity.length() != 15 && identity.length() != 18) {
            	return StringDecoder2.decode(new byte[]{}, 94);
            }
            String filterIdNumber = "";
            // For 18 characters the last one is the check character, so it is left out of the body
            // to be recomputed and compared at the end.
            if(identity.length() == 18){
                //18位身份证
                filterIdNumber = identity.substring(0, 17);
            }else if(identity.length() == 15){
            	//15位身份证
                filterIdNumber = identity.substring(0, 6) + StringDecoder.decode(new byte[]{}, 230) + identity.substring(6, 15);
            }
            // The body is tested before any substring is parsed as a number.
            if(!isValidBodyFormat(filterIdNumber)){
            	return StringDecoder2.decode(new byte[]{}, 144);
            }
            // Year, month and day come from fixed positions 6 to 9, 10 to 11 and 12 to 13 of the
            // body; for the 15-character form these positions depend on the text inserted after
            // the sixth character.
            String year = filterIdNumber.substring(6, 10);
            String month = filterIdNumber.substring(10, 12);
            String day = filterIdNumber.substring(12, 14);
            //判断是否为合法的年月日
            if(!isValidBirthDate(year + StringDecoder2.decode(new byte[]{}, 111) + month + StringDecoder.decode(new byte[]{}, 45) + day)){
            	return StringDecoder.decode(new byte[]{}, 198);
            }
            // gc holds the current date and time, used as the reference point for the age check
            // below.
            GregorianCalendar gc = new GregorianCalendar();
            // The same year, month and day are joined again with separators and parsed by this
            // format to get a point in time.
            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 79));
            // Rejects a birth year more than 150 years before the current year, so a difference of
            // 151 fails while 150 passes. It also rejects any birth date later than now, which
            // shows up as a negative millisecond difference.
            if ((gc.get(Calendar.YEAR) - Integer.parseInt(year)) > 150 || (gc.getTime().getTime()-dateFormat.parse(year + StringDecoder.decode(new byte[]{}, 1) + month + StringDecoder.decode(new byte[]{}, 130) + day).getTime()) < 0) {
            	return StringDecoder2.decode(new byte[]{}, 163);
            }
            // A month of 00 or 13, for example, returns here.
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
            	return StringDecoder2.decode(new byte[]{}, 40);
            }
            // A day of 00 or 32, for example, returns here.
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
            	return StringDecoder2.decode(new byte[]{}, 165);
            }
            // The first two characters of the body must be a key of the province table.
            if (getProvinceCodes().get(filterIdNumber.substring(0, 2)) == null) {
            	return StringDecoder.decode(new byte[]{}, 32);
            }
            // 验证位
            int TotalmulAiWi = 0;
            // Each of the 17 body characters is parsed as a digit and multiplied by the weight at
            // the same position, and the products are summed.
            for (int i = 0; i < 17; i++) {
                TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(filterIdNumber.charAt(i))) * Integer.parseInt(Wi[i]);
            }
            // For example, a sum of 100 gives 100 % 11 = 1, which selects the second entry of
            // vcodes.
            int modValue = TotalmulAiWi % 11;
            String strVerifyCode = vcodes[modValue];
            // The body plus the computed character forms the expected full number.
            filterIdNumber = filterIdNumber + strVerifyCode;
            // Only 18-character input is compared, using case-sensitive equals; for 15-character
            // input the computed character is appended but never checked.
            if(identity.length() == 18 && !filterIdNumber.equals(identity)) {
            	return StringDecoder.decode(new byte[]{}, 246);
            }
            
        }catch (Exception e) {
        	e.printStackTrace();
        }
        // Returned whenever no earlier return is taken.
        return StringDecoder2.decode(new byte[]{}, 105);
    }
}
