package billing;

import java.util.ArrayList;

/** Takes the product details that a billing query found (BillingSetupListener hands them on). */
public interface BillingCallback {
    void onProductsLoaded(ArrayList products);
}
