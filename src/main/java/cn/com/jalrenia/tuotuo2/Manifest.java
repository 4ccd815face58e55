/*
 * Declares one permission name as a string constant inside a nested permission class.
 */
package cn.com.jalrenia.tuotuo2;

public final class Manifest {

	public static final class permission {

		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";

	}
}
