import java.util.List;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.api.tasks.testing.Test;
import org.gradle.groovy.scripts.TextResourceScriptSource;
import org.gradle.internal.resource.StringTextResource;
import org.gradle.testfixtures.ProjectBuilder;

/**
 * Does Gradle's part for the build script: builds a project in-process with ProjectBuilder,
 * applies the java plugin, runs TestTaskConfiguration on it, registers a Test task for each
 * name given, then runs each Test task's doFirst actions and prints what the script set.
 */
public final class BuildScriptExample {

    public static void main(String[] taskNames) {
        Project project = projectWithScript();
        for (String name : taskNames) {
            project.getTasks().register(name, Test.class);
        }
        for (Test task : project.getTasks().withType(Test.class)) {
            runDoFirstActions(task);
            System.out.println(task.getName() + ": events " + task.getTestLogging().getEvents()
                    + ", exceptionFormat " + task.getTestLogging().getExceptionFormat()
                    + ", jvmArgs " + task.getJvmArgs());
        }
        // ProjectBuilder leaves a non-daemon thread of Gradle's running
        System.exit(0);
    }

    /** A project with the java plugin, on which the script has run as Gradle runs it. */
    public static Project projectWithScript() {
        ProjectInternal project = (ProjectInternal) ProjectBuilder.builder().build();
        project.getPluginManager().apply("java");
        TestTaskConfiguration script = new TestTaskConfiguration();
        script.setScriptSource(new TextResourceScriptSource(new StringTextResource("build.gradle", "")));
        script.init(project, project.getServices());
        script.run();
        return project;
    }

    /**
     * Runs what Gradle runs before it starts the test JVM: every action ahead of the last one,
     * the test action that Test declares, where doFirst puts its actions.
     */
    public static void runDoFirstActions(Test task) {
        List<Action<? super Task>> actions = task.getActions();
        for (Action<? super Task> action : actions.subList(0, actions.size() - 1)) {
            action.execute(task);
        }
    }
}
