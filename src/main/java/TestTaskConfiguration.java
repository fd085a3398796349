/*
 * Applies test settings to every Test task: run() reads the script's tasks property and calls
 * withType with Test.class and a ConfigureTestsClosure. That closure passes a TestLoggingClosure
 * (events FAILED, exceptionFormat full) to testLogging, and a JvmArgsClosure to doFirst. The
 * JvmArgsClosure sets the --add-opens jvmArgs only when java.specification.version is 9 or 10.
 * Each class resolves dynamic calls through a static call-site array that it builds lazily.
 */
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.api.tasks.testing.Test;
import org.gradle.groovy.scripts.DefaultScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class TestTaskConfiguration extends DefaultScript implements ScriptOrigin {

    public static transient boolean __$stMC;

    @Override
    public Object run() {
        CallSite[] sites = getCallSiteArray();
        try {
            // sites[1] first resolves tasks on this script, then sites[0] calls withType on the
            // result; these indices must match the names set in createCallSiteArray1.
            return sites[0].call(sites[1].callGroovyObjectGetProperty(this), Test.class, new ConfigureTestsClosure(this, this));
        } catch (Throwable failure) {
            // Lets run() pass on checked failures without declaring them.
            throw UncheckedException.throwAsUncheckedException(failure);
        }
    }


    private static final String originalClassName = "_BuildScript_";
    private static final String contentHash = "5dc0b30da2be5f102e126f937930e651";
    private static ClassInfo staticClassInfo;
    private static SoftReference callSiteArray;

    public String getOriginalClassName() {
        return originalClassName;
    }

    public String getContentHash() {
        return contentHash;
    }

    public TestTaskConfiguration() {
        getCallSiteArray();
    }

    protected MetaClass staticMetaClass() {
        // Subclasses get their metaclass from initMetaClass; only the exact class caches its
        // ClassInfo.
        if (this.getClass() != TestTaskConfiguration.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo info = staticClassInfo;
            if (info == null) {
                info = ClassInfo.getClassInfo(this.getClass());
                staticClassInfo = info;
            }

            return info.getMetaClass();
        }
    }

    private static void createCallSiteArray1(String[] names) {
        names[0] = "withType";
        names[1] = "tasks";
    }

    private static CallSiteArray createCallSiteArray() {
        // The size of 2 must cover every index that run() uses.
        String[] names = new String[2];
        createCallSiteArray1(names);
        return new CallSiteArray(TestTaskConfiguration.class, names);
    }

    private static CallSite[] getCallSiteArray() {
        CallSiteArray array;

        // A soft reference can be cleared under memory pressure, and a cleared one leads to a
        // rebuild here.
        if (callSiteArray == null || (array  = (CallSiteArray)callSiteArray.get()) == null) {
            array = instrumentedCallSiteArray();
            callSiteArray = new SoftReference(array);
        }
        return array.array;
    }

    private static CallSiteArray instrumentedCallSiteArray() {
        CallSiteArray array = createCallSiteArray();
        // Each newly built array goes through Instrumented.groovyCallSites before it is cached.
        Instrumented.groovyCallSites(array);
        return array;
    }

}
