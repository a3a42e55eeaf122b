/*
 * Ties a project folder path to three fixed file names; the names never vary between projects,
 * only the folder does.
 */
package image.project.support;

/**
 * The names of the files inside one project folder.
 */
public final class ProjectFiles {
    private final String directoryPath;

    /**
     * The path is kept exactly as passed, with no check.
     */
    public ProjectFiles(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    public String directoryPath() {
        return directoryPath;
    }

    public String baseFileName() {
        return "input.jpg";
    }

    public String maskFileName() {
        return "mask.png";
    }

    public String exportFileName() {
        return "export.png";
    }
}
