/*
 * Checks the wiring through AirHost. The extension must yield exactly the eight named functions,
 * and GetVersionCode.main must print the app's versionName.
 */
package com.qh360.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.qh360.example.AirHost;
import com.tencent.tmgp.yuyue.mgame.GetVersionCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

	@Test
	public void contextMadeThroughTheExtensionAnswersEachFunctionName() throws Exception {
		AirHost host = new AirHost().start();
		for (String name : Arrays.asList(Qh360Context.QH360_FUNCTION_INIT, Qh360Context.QH360_FUNCTION_LOGIN,
				Qh360Context.QH360_SDK_SHARE, Qh360Context.QH360_FUNCTION_PAY,
				Qh360Context.QH360_FUNCTION_UPLOADSCORE, Qh360Context.QH360_FUNCTION_EXIT,
				Qh360Context.QH360_FUNCTION_DESTROY, Qh360Context.QH360_FUNCTION_QHSTATDO)) {
			assertNotNull(name, host.functions.get(name));
		}
		// The size check also catches any extra function registered under an unlisted name.
		assertEquals(8, host.functions.size());
	}

	@Test
	public void versionPrinterPrintsTheAppsVersion() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush ensures the printed text is in the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		Context app = RuntimeEnvironment.getApplication();
		String versionName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		// trim drops the line break that println adds.
		assertEquals(versionName, printed.toString().trim());
	}
}
