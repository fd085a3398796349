/*
 * Checks what the build script does to Test tasks, each test running it on a fresh project through
 * BuildScriptExample. One test checks test logging on the java plugin's test task and on a task
 * registered after the script has run. The others set java.specification.version, run the doFirst
 * actions, and compare the resulting jvmArgs with the add-opens pair or with the preset list.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import org.gradle.api.Project;
import org.gradle.api.tasks.testing.Test;
import org.gradle.api.tasks.testing.logging.TestExceptionFormat;
import org.gradle.api.tasks.testing.logging.TestLogEvent;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class TestTaskConfigurationTest {

    private static final List<String> ADD_OPENS = Arrays.asList("--add-opens", "java.base/java.lang=ALL-UNNAMED");
    private static final List<String> JVM_ARGS_BEFORE = Arrays.asList("-XX:+UseSerialGC");

    @org.junit.jupiter.api.Test
    void testLoggingShowsFailedEventsWithFullExceptionsOnTasksBeforeAndAfterTheScript() {
        Project project = BuildScriptExample.projectWithScript();
        project.getTasks().register("integrationTest", Test.class);
        for (String name : Arrays.asList("test", "integrationTest")) {
            Test task = (Test) project.getTasks().getByName(name);
            assertEquals(EnumSet.of(TestLogEvent.FAILED), task.getTestLogging().getEvents(), name);
            assertEquals(TestExceptionFormat.FULL, task.getTestLogging().getExceptionFormat(), name);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"9", "10"})
    void doFirstOpensJavaLangOnJava9And10(String version) {
        assertEquals(ADD_OPENS, jvmArgsAfterDoFirst(version));
    }

    @org.junit.jupiter.api.Test
    void doFirstLeavesJvmArgsOnOtherVersions() {
        // Uses the running JVM's own version, so this expectation holds when that version is
        // neither 9 nor 10.
        assertEquals(JVM_ARGS_BEFORE, jvmArgsAfterDoFirst(System.getProperty("java.specification.version")));
    }

    @org.junit.jupiter.api.Test
    void doFirstOpensJavaLangOnJava10WhenTheStandardMetaClassIsNotAssumed() {
        // The flag is static and shared by every test, so the finally block resets it.
        JvmArgsClosure.__$stMC = true;
        try {
            assertEquals(ADD_OPENS, jvmArgsAfterDoFirst("10"));
        } finally {
            JvmArgsClosure.__$stMC = false;
        }
    }

    /** Runs the doFirst actions of a test task whose jvmArgs are JVM_ARGS_BEFORE, as if on Java version. */
    private static List<String> jvmArgsAfterDoFirst(String version) {
        Test task = (Test) BuildScriptExample.projectWithScript().getTasks().getByName("test");
        // Known starting arguments let each test tell a doFirst that replaced jvmArgs from one
        // that left them.
        task.setJvmArgs(JVM_ARGS_BEFORE);
        String ownVersion = System.getProperty("java.specification.version");
        // The property is JVM-wide, so it is changed only around the doFirst run and restored in
        // finally, even when an action throws.
        System.setProperty("java.specification.version", version);
        try {
            BuildScriptExample.runDoFirstActions(task);
        } finally {
            System.setProperty("java.specification.version", ownVersion);
        }
        return task.getJvmArgs();
    }
}
