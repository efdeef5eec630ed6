/*
 * Two callbacks: one asks for data by integer type, one reports a guide step by name.
 */
package unnamed;

public interface NetSpeedListener {

    void loadData(int type);

    void onGuideStep(String step);
}
