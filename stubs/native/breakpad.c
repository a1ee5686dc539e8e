/*
 * Stand-in for the crash-report library (libbreakpad): the real one installs a
 * native crash handler that writes minidumps into dumpFileDir and calls
 * NativeBreakpad.dcb() after a crash. This stand-in installs no handler and
 * creates nothing; nativeInit only reports success (1), so NativeBreakpad.init
 * and the upload path in dcb run as they would with the real library.
 */
#include <jni.h>

JNIEXPORT jint JNICALL
Java_com_Drabeto_F3D_NativeBreakpad_nativeInit(JNIEnv *env, jclass clazz, jstring dumpFileDir)
{
	(void) env;
	(void) clazz;
	(void) dumpFileDir;
	return 1;
}
