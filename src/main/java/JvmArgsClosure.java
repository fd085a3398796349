import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;
import java.util.List;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public final class JvmArgsClosure extends Closure implements GeneratedClosure, ScriptOrigin {

    public static transient boolean __$stMC;


    private static final String originalClassName = "_BuildScript_$_run_closure1$_closure3";
    private static final String contentHash = "34a33b1d8a147a0bf6ea0869c1dd7367";
    private static ClassInfo staticClassInfo;
    private static SoftReference callSiteArray;

    public String getOriginalClassName() {
        return originalClassName;
    }

    public String getContentHash() {
        return contentHash;
    }

    public JvmArgsClosure(Object enclosing, Object thisObject) {
        super(enclosing, thisObject);
        getCallSiteArray();
    }

    // On Java 9 and 10, opens java.lang to unnamed modules for the test JVM
    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = getCallSiteArray();
        if (BytecodeInterface8.isOrigZ() && !__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            if (ScriptBytecodeAdapter.compareEqual(sites[2].call(System.class, "java.specification.version"), "9") || ScriptBytecodeAdapter.compareEqual(sites[3].call(System.class, "java.specification.version"), "10")) {
                List jvmArgs = ScriptBytecodeAdapter.createList(new Object[]{"--add-opens", "java.base/java.lang=ALL-UNNAMED"});
                ScriptBytecodeAdapter.setGroovyObjectProperty(jvmArgs, JvmArgsClosure.class, this, "jvmArgs");
                return jvmArgs;
            } else {
                return null;
            }
        } else if (ScriptBytecodeAdapter.compareEqual(sites[0].call(System.class, "java.specification.version"), "9") || ScriptBytecodeAdapter.compareEqual(sites[1].call(System.class, "java.specification.version"), "10")) {
            List jvmArgs = ScriptBytecodeAdapter.createList(new Object[]{"--add-opens", "java.base/java.lang=ALL-UNNAMED"});
            ScriptBytecodeAdapter.setGroovyObjectProperty(jvmArgs, JvmArgsClosure.class, this, "jvmArgs");
            return jvmArgs;

        } else {
            return null;
        }
    }

    @Generated
    public Object doCall() throws Throwable {
        getCallSiteArray();
        return this.doCall(null);
    }

    protected MetaClass staticMetaClass() {
        if (this.getClass() != JvmArgsClosure.class) {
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
        names[0] = "getProperty";
        names[1] = "getProperty";
        names[2] = "getProperty";
        names[3] = "getProperty";
    }

    private static CallSiteArray createCallSiteArray() {
        String[] names = new String[4];
        createCallSiteArray1(names);
        return new CallSiteArray(JvmArgsClosure.class, names);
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
