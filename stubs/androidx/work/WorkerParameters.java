// Stand-in for androidx.work's WorkerParameters (AAR-only): the input a worker is started with.
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
