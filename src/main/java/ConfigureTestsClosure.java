import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public final class ConfigureTestsClosure extends Closure implements GeneratedClosure, ScriptOrigin {

    public static transient boolean __$stMC;


    private static final String originalClassName = "_BuildScript_$_run_closure1";
    private static final String contentHash = "658ab7499697d1feb8c01445180d9940";
    private static ClassInfo staticClassInfo;
    private static SoftReference callSiteArray;

    public String getOriginalClassName() {
        return originalClassName;
    }

    public String getContentHash() {
        return contentHash;
    }

    public ConfigureTestsClosure(Object enclosing, Object thisObject) {
        super(enclosing, thisObject);
        getCallSiteArray();
    }

    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = getCallSiteArray();
        sites[0].callCurrent(this, new TestLoggingClosure(this, this.getThisObject()));
        return sites[1].callCurrent(this, new JvmArgsClosure(this, this.getThisObject()));
    }

    @Generated
    public Object doCall() throws Throwable {
        getCallSiteArray();
        return this.doCall(null);
    }

    protected MetaClass staticMetaClass() {
        if (this.getClass() != ConfigureTestsClosure.class) {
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
        names[0] = "testLogging";
        names[1] = "doFirst";
    }

    private static CallSiteArray createCallSiteArray() {
        String[] names = new String[2];
        createCallSiteArray1(names);
        return new CallSiteArray(ConfigureTestsClosure.class, names);
    }

    private static CallSite[] getCallSiteArray() {
        CallSiteArray array;

        if (callSiteArray == null || (array  = (CallSiteArray)callSiteArray.get()) == null) {
            array = instrumentedCallSiteArray();
            callSiteArray = new SoftReference(array);
        }
        return array.array;
    }

    private static CallSiteArray instrumentedCallSiteArray() {
        CallSiteArray array = createCallSiteArray();
        Instrumented.groovyCallSites(array);
        return array;
    }

}
