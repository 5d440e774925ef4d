/*
 * Stand-in for the Qupai recorder SDK (a device camera and encoder that cannot run here): which parts
 * of the recorder to show.
 */
package com.duanqu.qupai.engine.session;

public interface UISettings {
    boolean hasEditor();

    boolean hasImporter();

    boolean hasGuide();

    boolean hasSkinBeautifer();
}
