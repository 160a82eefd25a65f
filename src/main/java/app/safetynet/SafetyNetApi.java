/*
 * Builds the shared SafetyNet.API descriptor once, when the class loads, from a ClientFactory and
 * an ApiBuilder, each given a fixed number.
 */
package app.safetynet;

import app.builder.ApiBuilder;
import app.factory.ClientFactory;

import com.google.android.gms.internal.measurement.N1_2;

public abstract class SafetyNetApi {

	public static final N1_2 API;

	static {
		ClientFactory safetyNetClientFactory = new ClientFactory(11);
		ApiBuilder safetyNetBuilder = new ApiBuilder(4);
		API = new N1_2("SafetyNet.API", safetyNetBuilder, safetyNetClientFactory);
	}
}
