/*
 * STAND-IN for the EXAM server (not available): an in-memory server holding one model, which the
 * caller builds (packages, elements, attachments with their files, stereotypes with view data, a
 * configuration with model domains). It really does what the client asks: copy, move and delete change
 * the tree, uploads keep the file's bytes and downloads return them. Operations that the client follows
 * as server jobs return a job id; each getProgress call does one task of the job, and a deletion of an
 * element that still has children first waits for the answer to a question.
 */
package de.vw.exam.server.inmemory;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.JobControl;
import de.vw.exam.client.rpc.api.Model;
import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.ModelProperties;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.Refactoring;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.common.constants.EnquiryMessageBuilder;
import de.vw.exam.shared.ws1.base.AttachedFileTO;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.StereotypeTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.JobState;
import de.vw.exam.shared.ws1.basetypes.Severity;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.ShortnameBrowserTO;
import de.vw.exam.shared.ws1.properties.AttachmentDetailsPropertiesTO;
import de.vw.exam.shared.ws1.properties.DetailsPropertiesTO;
import de.vw.exam.shared.ws1.types.CTOJobResultTO;
import de.vw.exam.shared.ws1.types.FileJobResultTO;
import de.vw.exam.shared.ws1.types.FileTO;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.JobTO;
import de.vw.exam.shared.ws1.types.StatusTO;
import de.vw.exam.shared.ws1.types.StereotypeViewDataTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.activation.DataHandler;
import javax.activation.DataSource;

/**
 * The EXAM server and its services, in memory. Build the model with {@link #add}, {@link #setFile},
 * {@link #putViewData} and {@link #addModelDomain}, then hand the server to ExamServerRepo.
 */
public class InMemoryExamServer
        implements ExamServer, JobControl, Modeler, Refactoring, ModelConfig, Model, ModelProperties {

    /** An element of the model tree. */
    private static final class Node {
        ModelElementTO element;
        final ElementKind kind;
        Node parent;
        final List<Node> children = new ArrayList<>();
        boolean writable = true;
        byte[] file = new byte[0];

        Node(ModelElementTO element, ElementKind kind) {
            this.element = element;
            this.kind = kind;
        }
    }

    /** A server job: its tasks are done one by one, as the client asks for the progress. */
    private static final class ServerJob {
        final JobTO progress = new JobTO();
        final List<String> taskNames = new ArrayList<>();
        final List<Supplier<Object>> tasks = new ArrayList<>();
        final List<Object> taskResults = new ArrayList<>();
        Function<List<Object>, JobResultTO> resultOf;
        JobResultTO result;
        Node question;
    }

    private final String modelName;
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<Node> roots = new ArrayList<>();
    private final Map<String, StereotypeViewDataTO> viewData = new LinkedHashMap<>();
    private final ConfigurationTO configuration = new ConfigurationTO();
    private final Map<String, List<BrowserObjectTO>> configChildren = new HashMap<>();
    private final Map<BrowserObjectTO, ElementKind> configKinds = new HashMap<>();
    private final Map<Integer, ServerJob> jobs = new HashMap<>();
    private boolean connected = true;
    private boolean versioningActive;

    /**
     * A connected server, logged in to the model.
     * 
     * @param modelName the model's name
     */
    public InMemoryExamServer(String modelName) {
        this.modelName = modelName;
        configuration.setId(UUID.randomUUID().toString());
        configuration.setType(ElementKind.CONFIGURATION);
    }

    // ---------------------------------------------------------------- building the model

    /**
     * Adds an element to the model; it gets an id if it has none.
     * 
     * @param parent the parent, or null for a top element
     * @param element the element: a PackageTO, AttachedFileTO, StereotypeTO, ShortnameBrowserTO or
     *            any other ModelElementTO
     * @return the element
     */
    public synchronized <T extends ModelElementTO> T add(ModelElementTO parent, T element) {
        if (element.getId() == null) {
            element.setId(UUID.randomUUID().toString());
        }
        ElementKind kind = element instanceof PackageTO ? ElementKind.PACKAGE
                : element instanceof AttachedFileTO ? ElementKind.ATTACHMENT
                : element instanceof StereotypeTO ? ElementKind.STEREOTYPE
                : element instanceof ShortnameBrowserTO ? ElementKind.SHORTNAME : ElementKind.ELEMENT;
        Node node = new Node(element, kind);
        nodes.put(element.getId(), node);
        attach(parent == null ? null : nodes.get(parent.getId()), node);
        return element;
    }

    /** Sets whether the user may change the element. */
    public synchronized void setWritable(ModelElementTO element, boolean writable) {
        nodes.get(element.getId()).writable = writable;
    }

    /** Sets the file of an attachment. */
    public synchronized void setFile(AttachedFileTO attachment, byte[] content) {
        nodes.get(attachment.getId()).file = content.clone();
    }

    /** Sets the view data of the stereotype {@code data.getStereotypeId()}. */
    public synchronized void putViewData(StereotypeViewDataTO data) {
        viewData.put(data.getStereotypeId(), data);
    }

    /** @return the current configuration; its type may be changed */
    public ConfigurationTO getConfiguration() {
        return configuration;
    }

    /** Adds a model domain, based on the given baseline, to the current configuration. */
    public synchronized ModelDomainBrowserTO addModelDomain(String name, String baseline) {
        ModelDomainBrowserTO domain = new ModelDomainBrowserTO();
        domain.setName(name);
        domain.setBaseline(baseline);
        addConfigObject(configuration.getId(), domain, ElementKind.MODEL_DOMAIN);
        return domain;
    }

    public synchronized void setVersioningActive(boolean versioningActive) {
        this.versioningActive = versioningActive;
    }

    /** Connects or disconnects the server. */
    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    // ---------------------------------------------------------------- ExamServer

    @Override
    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public synchronized String isLoggedInTo() {
        return connected ? modelName : null;
    }

    @Override
    public synchronized boolean isVersioningActive() {
        return versioningActive;
    }

    @Override
    public ConfigurationTO getCurrentConfiguration() throws ExamException {
        checkConnected();
        return configuration;
    }

    @Override
    public JobControl job() {
        return this;
    }

    @Override
    public Modeler modeler() {
        return this;
    }

    @Override
    public Refactoring refactoring() {
        return this;
    }

    @Override
    public ModelConfig modelcfg() {
        return this;
    }

    @Override
    public Model model() {
        return this;
    }

    @Override
    public ModelProperties properties() {
        return this;
    }

    // ---------------------------------------------------------------- Modeler

    @Override
    public synchronized List<BrowserElementTO> getChildren(ModelElementTO container, ElementKind[] kinds)
            throws ExamException {
        List<Node> children = container == null ? roots : node(container).children;
        List<BrowserElementTO> result = new ArrayList<>();
        for (Node child : children) {
            if (Arrays.asList(kinds).contains(child.kind)) {
                result.add(browserView(child));
            }
        }
        return result;
    }

    @Override
    public synchronized BrowserElementTO getParent(ModelElementTO element) throws ExamException {
        Node parent = node(element).parent;
        return parent == null ? null : browserView(parent);
    }

    @Override
    public synchronized List<BrowserElementTO> getParents(Collection<? extends ModelElementTO> elements)
            throws ExamException {
        Set<Node> parents = new LinkedHashSet<>();
        for (ModelElementTO element : elements) {
            Node parent = node(element).parent;
            if (parent != null) {
                parents.add(parent);
            }
        }
        List<BrowserElementTO> result = new ArrayList<>();
        parents.forEach(parent -> result.add(browserView(parent)));
        return result;
    }

    @Override
    public synchronized void uploadAttachment(String attachmentId, String filePath) throws ExamException {
        Node node = attachment(attachmentId);
        try {
            node.file = Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            throw new ExamException("Cannot read " + filePath, e);
        }
    }

    @Override
    public synchronized InputStream downloadAttachment(String attachmentId) throws ExamException {
        return new ByteArrayInputStream(attachment(attachmentId).file);
    }

    // ---------------------------------------------------------------- ModelProperties

    @Override
    public synchronized DetailsPropertiesTO loadDetails(ModelElementTO element) throws ExamException {
        Node node = node(element);
        if (node.kind != ElementKind.ATTACHMENT) {
            return new DetailsPropertiesTO();
        }
        AttachmentDetailsPropertiesTO details = new AttachmentDetailsPropertiesTO();
        details.setFileSize(node.file.length);
        return details;
    }

    // ---------------------------------------------------------------- Model

    @Override
    public synchronized Collection<StereotypeViewDataTO> getStereotypeViewData(List<String> stereotypeIds)
            throws ExamException {
        checkConnected();
        List<StereotypeViewDataTO> result = new ArrayList<>();
        for (StereotypeViewDataTO data : viewData.values()) {
            if (stereotypeIds.isEmpty() || stereotypeIds.contains(data.getStereotypeId())) {
                result.add(data);
            }
        }
        return result;
    }

    @Override
    public synchronized StereotypeViewDataTO getStereotypeViewData(String stereotypeId) throws ExamException {
        checkConnected();
        return viewData.get(stereotypeId);
    }

    // ---------------------------------------------------------------- Refactoring

    @Override
    public synchronized int copyElementsTo(ModelElementTO destination, List<ModelElementTO> sources)
            throws ExamException {
        Node target = node(destination);
        ServerJob job = new ServerJob();
        for (ModelElementTO source : sources) {
            Node node = node(source);
            task(job, "Copying '" + name(node) + "'", () -> {
                Node copy = copy(node);
                attach(target, copy);
                return browserView(copy);
            });
        }
        return start(job, "Copy");
    }

    @Override
    public synchronized int moveElementsTo(ModelElementTO newParent, Collection<ModelElementTO> elements,
            boolean preserveId) throws ExamException {
        Node target = node(newParent);
        ServerJob job = new ServerJob();
        for (ModelElementTO element : elements) {
            Node node = node(element);
            for (Node ancestor = target; ancestor != null; ancestor = ancestor.parent) {
                if (ancestor == node) {
                    throw new ExamException("Cannot move '" + name(node) + "' into itself");
                }
            }
            task(job, "Moving '" + name(node) + "'", () -> {
                attach(target, node);
                if (!preserveId) {
                    renew(node);
                }
                return browserView(node);
            });
        }
        return start(job, "Move");
    }

    @Override
    public synchronized int deleteElements(List<ModelElementTO> elements) throws ExamException {
        ServerJob job = new ServerJob();
        for (ModelElementTO element : elements) {
            Node node = node(element);
            if (job.question == null && !node.children.isEmpty()) {
                job.question = node;
            }
            task(job, "Deleting '" + name(node) + "'", () -> {
                StatusTO status = new StatusTO();
                status.setComponent(modelName);
                if (nodes.containsKey(node.element.getId())) {
                    delete(node);
                    status.setSeverity(Severity.INFO);
                    status.setMessage("Deleted '" + name(node) + "'");
                } else {
                    status.setSeverity(Severity.WARNING);
                    status.setMessage("'" + name(node) + "' was already deleted with its parent");
                }
                return status;
            });
        }
        job.resultOf = statuses -> {
            StatusTO status = new StatusTO();
            status.setComponent(modelName);
            status.setSeverity(Severity.INFO);
            for (Object child : statuses) {
                status.getChildren().add((StatusTO) child);
                if (((StatusTO) child).getSeverity() == Severity.WARNING) {
                    status.setSeverity(Severity.WARNING);
                }
            }
            status.setMessage("Deleted " + statuses.size() + " element(s)");
            JobResultTO result = new JobResultTO();
            result.setJobResult(status);
            return result;
        };
        return start(job, "Delete");
    }

    // ---------------------------------------------------------------- ModelConfig

    @Override
    public synchronized int createVCObjects(CreateVCObjectTO newObject) throws ExamException {
        String parentId = newObject.getParentId();
        if (!configuration.getId().equals(parentId) && !configChildren.containsKey(parentId)) {
            throw new ExamException("Unknown configuration object " + parentId);
        }
        ServerJob job = new ServerJob();
        for (String name : newObject.getNames()) {
            task(job, "Creating '" + name + "'", () -> {
                ConfigBrowserTO created = new ConfigBrowserTO();
                created.setName(name);
                addConfigObject(parentId, created, newObject.getKind());
                return created;
            });
        }
        return start(job, "Create VC Objects");
    }

    @Override
    public synchronized List<BrowserObjectTO> getMCChildren(String parentId, boolean recursive, ElementKind[] kinds)
            throws ExamException {
        checkConnected();
        List<BrowserObjectTO> result = new ArrayList<>();
        for (BrowserObjectTO child : configChildren.getOrDefault(parentId, List.of())) {
            if (Arrays.asList(kinds).contains(configKinds.get(child))) {
                result.add(child);
            }
            if (recursive) {
                result.addAll(getMCChildren(child.getId(), true, kinds));
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- JobControl

    @Override
    public synchronized JobTO getProgress(int jobId) throws ExamException {
        ServerJob job = serverJob(jobId);
        JobTO progress = job.progress;
        if (progress.getState() == JobState.RUNNING && job.question != null) {
            progress.setState(JobState.WAITING);
            progress.setQuestionID(EnquiryMessageBuilder.DELETE_ELEMENT_WITH_CHILDREN);
            progress.setArguments(List.of(name(job.question)));
        } else if (progress.getState() == JobState.RUNNING) {
            int done = progress.getProgress();
            if (done < job.tasks.size()) {
                progress.setTaskName(job.taskNames.get(done));
                job.taskResults.add(job.tasks.get(done).get());
                progress.setProgress(++done);
            }
            if (done == job.tasks.size()) {
                job.result = job.resultOf.apply(job.taskResults);
                progress.setState(JobState.FINISHED);
            }
        }
        return progress;
    }

    @Override
    public synchronized void resume(int jobId) throws ExamException {
        ServerJob job = serverJob(jobId);
        if (job.progress.getState() == JobState.WAITING) {
            job.question = null;
            job.progress.setQuestionID(null);
            job.progress.setArguments(null);
            job.progress.setState(JobState.RUNNING);
        }
    }

    @Override
    public synchronized void cancel(int jobId) throws ExamException {
        ServerJob job = serverJob(jobId);
        job.progress.setTaskName("Cancelled");
        job.progress.setState(JobState.FINISHED);
    }

    @Override
    public synchronized JobResultTO getResult(int jobId) throws ExamException {
        ServerJob job = serverJob(jobId);
        if (job.result == null) {
            throw new ExamException("Job " + jobId + " has no result");
        }
        return job.result;
    }

    /**
     * The report of a finished job as a text file: its type and the tasks it did, a line each.
     */
    @Override
    public synchronized FileJobResultTO getFileResult(int jobId) throws ExamException {
        ServerJob job = serverJob(jobId);
        List<String> lines = new ArrayList<>(List.of(job.progress.getType()));
        lines.addAll(job.taskNames.subList(0, job.progress.getProgress()));
        byte[] report = (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8);
        FileTO file = new FileTO();
        file.setFileContent(new DataHandler(new DataSource() {
            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(report);
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                throw new IOException("read only");
            }

            @Override
            public String getContentType() {
                return "text/plain";
            }

            @Override
            public String getName() {
                return "job" + jobId + ".txt";
            }
        }));
        FileJobResultTO result = new FileJobResultTO();
        result.setJobResult(file);
        return result;
    }

    // ---------------------------------------------------------------- inside

    private void checkConnected() throws ExamException {
        if (!connected) {
            throw new ExamException("Not connected");
        }
    }

    private Node node(ModelElementTO element) throws ExamException {
        checkConnected();
        Node node = element == null ? null : nodes.get(element.getId());
        if (node == null) {
            throw new ExamException("Unknown element " + (element == null ? null : element.getId()));
        }
        return node;
    }

    private Node attachment(String id) throws ExamException {
        checkConnected();
        Node node = nodes.get(id);
        if (node == null || node.kind != ElementKind.ATTACHMENT) {
            throw new ExamException("Unknown attachment " + id);
        }
        return node;
    }

    private static String name(Node node) {
        return node.element.getName() == null ? null : node.element.getName().getDisplayText();
    }

    private BrowserElementTO browserView(Node node) {
        BrowserElementTO view = new BrowserElementTO();
        view.setId(node.element.getId());
        view.setName(node.element.getName());
        view.setIconStereotypeId(node.element.getIconStereotypeId());
        view.setWritable(node.writable);
        return view;
    }

    private void attach(Node parent, Node node) {
        detach(node);
        node.parent = parent;
        (parent == null ? roots : parent.children).add(node);
    }

    private void detach(Node node) {
        (node.parent == null ? roots : node.parent.children).remove(node);
    }

    /** @return a new element of the same kind and name, with a new id */
    private static ModelElementTO duplicate(ModelElementTO original) {
        ModelElementTO element;
        try {
            element = original.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        element.setName(original.getName());
        element.setIconStereotypeId(original.getIconStereotypeId());
        if (element instanceof AttachedFileTO) {
            ((AttachedFileTO) element).setFileType(((AttachedFileTO) original).getFileType());
        }
        element.setId(UUID.randomUUID().toString());
        return element;
    }

    /** Copies the subtree, with new ids. */
    private Node copy(Node node) {
        Node copy = new Node(duplicate(node.element), node.kind);
        copy.file = node.file;
        nodes.put(copy.element.getId(), copy);
        for (Node child : node.children) {
            attach(copy, copy(child));
        }
        return copy;
    }

    /** Gives the subtree new ids. */
    private void renew(Node node) {
        nodes.remove(node.element.getId());
        node.element = duplicate(node.element);
        nodes.put(node.element.getId(), node);
        node.children.forEach(this::renew);
    }

    private void delete(Node node) {
        detach(node);
        removeSubtree(node);
    }

    private void removeSubtree(Node node) {
        nodes.remove(node.element.getId());
        node.children.forEach(this::removeSubtree);
    }

    private void addConfigObject(String parentId, BrowserObjectTO object, ElementKind kind) {
        object.setId(UUID.randomUUID().toString());
        configKinds.put(object, kind);
        configChildren.computeIfAbsent(parentId, id -> new ArrayList<>()).add(object);
        configChildren.put(object.getId(), new ArrayList<>());
    }

    private static void task(ServerJob job, String taskName, Supplier<Object> task) {
        job.taskNames.add(taskName);
        job.tasks.add(task);
    }

    /** Starts the job; without a result function, the task results come as a CTOJobResultTO. */
    private int start(ServerJob job, String type) {
        if (job.resultOf == null) {
            job.resultOf = results -> {
                CTOJobResultTO result = new CTOJobResultTO();
                result.setJobResults(new ArrayList<>(results));
                return result;
            };
        }
        job.progress.setType(type);
        job.progress.setTaskName(type);
        job.progress.setTaskCount(job.tasks.size());
        job.progress.setState(JobState.RUNNING);
        int jobId = jobs.size() + 1;
        jobs.put(jobId, job);
        return jobId;
    }

    private ServerJob serverJob(int jobId) throws ExamException {
        checkConnected();
        ServerJob job = jobs.get(jobId);
        if (job == null) {
            throw new ExamException("Unknown job " + jobId);
        }
        return job;
    }
}
