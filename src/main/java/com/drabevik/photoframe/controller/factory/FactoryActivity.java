/*
 * Activity base that builds a CompositionRoot from itself on the first getFactory call and returns
 * that same instance afterwards.
 */
package com.drabevik.photoframe.controller.factory;

import androidx.appcompat.app.AppCompatActivity;

public class FactoryActivity extends AppCompatActivity {

    private CompositionRoot factory;

    public final CompositionRoot getFactory() {
        if (factory == null) {
            factory = new CompositionRoot(this);
        }
        return factory;
    }
}
