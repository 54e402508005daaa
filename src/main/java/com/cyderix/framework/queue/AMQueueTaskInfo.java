package com.cyderix.framework.queue;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.framework.JSONHelper;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task of the upload queue as it is stored: its title, status and times, and the task itself as
 * its class name (taskType) plus its state (taskData). The state is the task's plain fields
 * (strings, numbers, booleans) as JSON, e.g. {"inspectionId":"42"}, taken when the task is set.
 * After a restart getTask builds the task again from these two columns, through its setters, so a
 * task that loads its inspection in setInspectionId does so again.
 */
@Table(name = "AMQueueTaskInfo")
public class AMQueueTaskInfo extends AMBaseModel {

    @Column(name = "Title")
    private String title;

    @Column(name = "TaskType")
    private String taskType;

    @Column(name = "TaskData")
    private String taskData;

    @Column(name = "Status")
    private AMQueueTaskStatus status;

    @Column(name = "CreatedTime")
    private Date createdTime;

    @Column(name = "StartTime")
    private Date startTime;

    @Column(name = "Duration")
    private Long duration;

    @Column(name = "Error")
    private String error;

    /**
     * The live task; not a column, rebuilt by getTask when the row was read from the database.
     */
    private AMQueueTask task;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param taskType The task's class name, e.g. UpdateInspectionTask.class.getName().
     */
    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setStatus(AMQueueTaskStatus status) {
        this.status = status;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * @param duration How long the task ran, in milliseconds.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Keeps the task and stores its state. Set the task's ids before calling this.
     */
    public void setTask(AMQueueTask task) {
        this.task = task;
        this.taskData = task == null ? null : saveState(task);
    }

    /**
     * Returns the task, built again from taskType and taskData if this row was read from the
     * database.
     *
     * @return The task, or null if it cannot be built.
     */
    public AMQueueTask getTask() {
        if (task == null && taskType != null) {
            try {
                Class<?> taskClass = Class.forName(taskType);
                task = (AMQueueTask) new JSONHelper().parseObject(taskData == null ? "{}" : taskData, taskClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return task;
    }

    private static String saveState(AMQueueTask task) {
        JSONObject state = new JSONObject();
        for (Class<?> c = task.getClass(); c != null && c != AMQueueTask.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(task);
                    if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                        state.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return state.toString();
    }
}
