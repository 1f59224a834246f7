// Stand-in for the outside update SDK's answer callback: it is handed the update check's result
// code.
package com.a.a;

public interface d {

	void a(int code);
}
