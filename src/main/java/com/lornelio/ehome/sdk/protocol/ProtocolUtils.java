/*
 * Static helpers shared by the protocol layer. They convert between strings and bytes using a
 * one-byte encoding selector, sort server result codes into known and other, and map those codes
 * to string resources. They also parse numbers leniently, falling back to zero, and cut a dotted
 * qualified name down to its last segment.
 */
package com.lornelio.ehome.sdk.protocol;

import com.lornelio.ehome.R;

import java.nio.charset.Charset;

public class ProtocolUtils {

	public static byte[] encodeText(String text, byte encoding) {
		// A null text gives an empty array; other text is trimmed first, so leading and trailing
		// whitespace is never encoded.
		return text != null ? text.trim().getBytes(
				Charset.forName(getCharsetName(encoding))) : new byte[0];
	}

	public static String decodeText(byte[] text, byte encoding) {
		try {
			return new String(text, Charset.forName(getCharsetName(encoding)));
		} catch (Exception e) {
			// If the charset lookup or the decoding throws, the bytes are decoded as UTF-8, which
			// is also the default charset in getCharsetName.
			return new String(text, Charset.forName("UTF-8"));
		}
	}

	public static String normalizeText(String text) {
		// Returns the input unchanged, null included.
		return passThroughText(text);
	}

	public static String passThroughText(String text) {
		return text;
	}
	
	public static boolean isErrorCode(int code){
		// Returns false for every listed code and true for any other value. For example, 998 gives
		// false and 0 gives true.
		switch (code) {
			case 10:
			case 101:
			case 110:
			case 201:
			case 301:
			case 302:
			case 310:
			case 311:
			case 313:
			case 314:
			case 315:
			case 317:
			case 401:
			case 501:
			case 601:
			case 701:
			case 702:
			case 801:
			case 802:
			case 804:
			case 805:
			case 806:
			case 807:
			case 808:
			case 901:
			case 902:
			case 903:
			case 904:
			case 905:
			case 997:
			case 998:
				return false;
			default:
				return true;
		}
	}
	
	public static int getErrorMessageRes(int code){
		// Codes without a case keep the unknown-error message. This includes 806, which
		// isErrorCode lists.
		int message=R.string.result_unknown_error;
		switch (code) {
		case 10:
			message=R.string.save_fail;
			break;
		case 101:
			message=R.string.not_login;
			break;
		case 110:
			message=R.string.regist_failed;
			break;
		case 201:
			message=R.string.check_code_error;
			break;
		case 301:
			message=R.string.user_un_valid;
			break;
		case 302:
			message=R.string.device_number_not_phone;
			break;
		case 310:
			message=R.string.user_friend_same_family;
			break;
		case 311:
			message=R.string.user_friend_same_user;
			break;
		case 313:
			message=R.string.user_friend_already_success;
			break;
		case 314:
			message=R.string.user_friend_not;
			break;
		case 315:
			message=R.string.user_friend_friend_not;
			break;
		case 317:
			message=R.string.phone_number_exsit;
			break;
		case 401:
			message=R.string.param_incomplete;
			break;
		case 501:
			message=R.string.type_undefined;
			break;
		case 601:
			message=R.string.repeat_operation;
			break;
		case 701:
			message=R.string.chat_room_un_valid;
			break;
		case 702:
			message=R.string.be_remove_from_group;
			break;
		case 801:
			message=R.string.family_un_valid;
			break;
		case 802:
			message=R.string.family_user_already_in_family;
			break;
		case 804:
			message=R.string.family_user_repeat_invite;
			break;
		case 805:
			message=R.string.user_past_due;
			break;
		case 807:
			message=R.string.friend_user_not_in_family;
			break;
		case 808:
			message=R.string.user_invited_himself;
			break;
		case 901:
			message=R.string.device_un_valid;
			break;
		case 902:
			message=R.string.device_user_not_in_family;
			break;
		case 903:
			message=R.string.device_user_already_bind;
			break;
		case 904:
			message=R.string.device_user_not_bind;
			break;
		case 905:
			message=R.string.device_param_is_null;
			break;
		case 997:
			message=R.string.upload_file_fail;
			break;
		case 998:
			message=R.string.connect_server_failed;
			break;
		}
		return message;
	
	}

	private static String getCharsetName(byte encoding) {
		// Selector 1 gives GBK, 2 gives GB2312 and 3 gives ISO8859-1; any other byte, 0 included,
		// falls through to UTF-8.
		switch (encoding) {
		case 1:
			return "GBK";
		case 2:
			return "GB2312";
		case 3:
			return "ISO8859-1";
		default:
			break;
		}
		return "UTF-8";
	}

	public static int parseInt(String string) {
		int valInt = 0;
		try {
			// A null or non-integer string such as "12.5" throws NumberFormatException, so the
			// method returns 0. An input of 0 therefore cannot be told apart from a failed parse.
			valInt = Integer.parseInt(string);
		} catch (NumberFormatException e) {
			valInt = 0;
		}
		return valInt;
	}

	public static float parseFloat(String string) {
		float val = 0;
		try {
			val = Float.parseFloat(string);
		} catch (NumberFormatException e) {
			val = 0;
		}
		return val;
	}

	public static long parseLong(String string) {
        try {
            // On failure the stack trace is printed and the method returns 0.
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
	
	public static String stripPackageName(String qualifiedName) {
        // Null or empty input is returned as it is.
        if (qualifiedName != null && qualifiedName.length() > 0) {
            final int lastDotIndex = qualifiedName.lastIndexOf('.');
            // "a.b.C" gives "C"; a name with no dot, or one ending in a dot such as "a.b.", is
            // returned unchanged.
            if (lastDotIndex > -1 && lastDotIndex < qualifiedName.length() - 1) {
                return qualifiedName.substring(lastDotIndex + 1);
            }
        }
        return qualifiedName;
    }
}
