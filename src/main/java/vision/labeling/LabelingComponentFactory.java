/*
 * Builds one of three labeling components chosen by kind: 0 makes a LabelerFactory from the
 * MlKitContext, 1 groups that factory with the CoreComponent into LabelerComponents, and any other
 * kind makes a LabelerClientFactory from a provider of LabelerComponents.
 */
package vision.labeling;

import containers.ComponentContainer;

import core.CoreComponent;
import core.MlKitContext;

import client.LabelerClientFactory;

import factories.ComponentFactory;

public final class LabelingComponentFactory implements ComponentFactory {
    public static final LabelingComponentFactory LABELER_FACTORY = new LabelingComponentFactory(0);
    public static final LabelingComponentFactory COMPONENTS_FACTORY = new LabelingComponentFactory(1);
    public static final LabelingComponentFactory CONTROLLER_FACTORY = new LabelingComponentFactory(2);
    /**
     * Any value other than 0 or 1 falls through to the client-factory case.
     */
    public final int kind;

    public LabelingComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer components) {
        switch (this.kind) {
            case 0:
                return new LabelerFactory((MlKitContext) components.get(MlKitContext.class));
            case 1:
                return new LabelerComponents((LabelerFactory) components.get(LabelerFactory.class), (CoreComponent) components.get(CoreComponent.class));
            default:
                // A provider is passed instead of a resolved LabelerComponents instance.
                return new LabelerClientFactory(components.getProvider(LabelerComponents.class));
        }
    }
}
