package android.support.v7.internal.a;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Read-only holder whose getters return fields unchanged, so unset fields read as 0 or null.
 */
public class g extends android.support.v7.app.d {
   
   @Override
   public int a()
   {
      return this.f;
   }
   
   @Override
   public View d()
   {
      return this.g;
   }
   
   @Override
   public Drawable b()
   {
      return this.c;
   }
   
   @Override
   public CharSequence c()
   {
      return this.d;
   }
   
   @Override
   public void e()
   {
      // Passes this to a. If a is null, this throws NullPointerException.
      this.a.a(this);
   }
   
   public android.support.v7.app.e g()
   {
      return this.b;
   }
   
   @Override
   public CharSequence f()
   {
      return this.e;
   }
   
   private int f;
   private CharSequence e;
   private android.support.v7.app.e b;
   private View g;
   private Drawable c;
   b a;
   private CharSequence d;
}
