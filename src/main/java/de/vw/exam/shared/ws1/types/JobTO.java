package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.basetypes.JobState;

import java.util.List;

/**
 * The progress of a job running on the server. A job in state {@link JobState#WAITING} waits for the
 * answer to the question {@link #getQuestionID()}, whose text is built with {@link #getArguments()}.
 */
public class JobTO {

    private String type;
    private String taskName;
    private int taskCount;
    private int progress;
    private JobState state;
    private Integer questionID;
    private List<String> arguments;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public JobState getState() {
        return state;
    }

    public void setState(JobState state) {
        this.state = state;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public List<String> getArguments() {
        return arguments;
    }

    public void setArguments(List<String> arguments) {
        this.arguments = arguments;
    }
}
