package fr.prilatra.recruiting.mobile;

import fr.lorredex.PrilaTraStatic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The base URL and the version string here are repeated in Environment. Edit the copies together.
 */
public class CustomStatic extends PrilaTraStatic {
	
	private static final String BASE_URL = "https://recruiting-ws.example/WSMobileApplication.svc/";
	public static final String PUSH_SENDERID = "PUSH_SENDER_ID_PLACEHOLDER";
	
	@Override
	public Integer getDEFAULT_LANGUAGE() {
		return 2057;
	}

	@Override
	public String getSECRET_KEY() {
		return "secretkey";
	}

	@Override
	public String getDATE_FORMAT() {
		return "yyyyMMddHH";
	}

	@Override
	public String getTOKEN_APPLICATION_NAME() {
		return "CASA";
	}

	@Override
	public ArrayList<Integer> getLanguages() {
		// Builds a new list on each call, so a caller may change it without affecting later calls.
		// The default language value is included.
		return new ArrayList<Integer>(Arrays.asList(1036,2057));
	}
	
	@Override
	public String getBaseUrl() {
		// The system property points the app at another server, such as a local stand-in.
		return System.getProperty("recruiting.ws.baseurl", BASE_URL);
	}

	@Override
	public String getPROJECT_LABEL() {
		return "MyJobs";
	}
	
	@Override
	public String getPROJECT_LABEL_WITH_VERSION() {
		return "MyJobs 1.4.2"; // TODO Should add getVersion to be sure it is always ok
	}
	
	@Override
	public String getAPP_VERSION() {
		return "1.4.2";
	}	

	@Override
	public Integer getSITE_ID() {
		return 191864;
	}

	@Override
	public boolean getDEBUG() {
		return false;
	}

}
