package android.support.v7.internal.a;

import android.support.v7.internal.view.menu.i;
import android.support.v7.internal.view.menu.j;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Links the callback b_4 to the owner a and the menu c. Once c() has run, b_4 is null and menu
 * events are ignored.
 */
public class f extends android.support.v7.c.a implements j {
   public f(b owner, android.support.v7.c.b callback)
   {
      this.a = owner;
      this.b_4 = callback;
      this.c = new i(owner.b())
         .a(1);
      this.c.a(this);
      return;
   }
   
   @Override
   public MenuInflater a()
   {
      return new android.support.v7.internal.view.e(this.a.b());
   }
   
   @Override
   public Menu b()
   {
      return this.c;
   }
   
   @Override
   public void c()
   {
      // Acts only while this is the owner's a_3. A second call, or a stale instance, does nothing
      // because a_3 is cleared last.
      if (this.a.a_3 == this)
      {
         // When b.b returns false, the callback is not run here. Instead it is stored in the
         // owner's c, with this in b_3.
         if (!b.b(
            this.a.D, 
            this.a.E, 
            false))
         {
            this.a.b_3 = this;
            this.a.c = this.b_4;
         } else
         {
            this.b_4.a(this);
         }
         // From here on d() and e() would throw NullPointerException, because they use b_4 without
         // a check. The two methods taking an i become no-ops.
         this.b_4 = null;
         this.a.l(false);
         this.a.p.b();
         this.a
            .o
            .a()
            .sendAccessibilityEvent(32);
         this.a
            .m
            .setHideOnContentScrollEnabled(this.a.d);
         this.a.a_3 = null;
      }
      return;
   }
   
   @Override
   public void d()
   {
      // The finally block makes h() follow g() even if the callback throws.
      this.c.g();
      try
      {
         this.b_4.b(
            this, 
            this.c);
      } finally
      {
         this.c.h();
      }
      return;
   }
   
   public boolean e()
   {
      this.c.g();
      try
      {
         return this.b_4.a(
            this, 
            this.c);
      } finally
      {
         this.c.h();
      }
   }
   
   @Override
   public void a(View view)
   {
      this.a
         .p
         .setCustomView(view);
      // Only a weak reference is kept, so i() returns null before any view is set or after the
      // view is collected.
      this.d = new WeakReference<View>(view);
   }
   
   @Override
   public void a(CharSequence text)
   {
      this.a
         .p
         .setSubtitle(text);
      return;
   }
   
   @Override
   public void b(CharSequence text)
   {
      this.a
         .p
         .setTitle(text);
      return;
   }
   
   @Override
   public void a(int resId)
   {
      // a(int) sets the title through b(CharSequence), and b(int) sets the subtitle. getString
      // throws Resources.NotFoundException for an unknown id.
      this.b(
         this.a
            .j
            .getResources()
            .getString(resId));
      return;
   }
   
   @Override
   public void b(int resId)
   {
      this.a(
         this.a
            .j
            .getResources()
            .getString(resId));
      return;
   }
   
   @Override
   public CharSequence f()
   {
      return this.a
         .p
         .getTitle();
   }
   
   @Override
   public CharSequence g()
   {
      return this.a
         .p
         .getSubtitle();
   }
   
   @Override
   public void a(boolean titleOptional)
   {
      super.a(titleOptional);
      this.a
         .p
         .setTitleOptional(titleOptional);
      return;
   }
   
   @Override
   public boolean h()
   {
      return this.a
         .p
         .d();
   }
   
   @Override
   public View i()
   {
      View result = null;
      if (this.d != null) {
         result = (View)this.d.get();
      }
      return result;
   }
   
   @Override
   public boolean a(i menu, MenuItem 
      item)
   {
      boolean result;
      if (this.b_4 != null)
         result = this.b_4
            .a(
               this, 
               item);
      else
         result = false;
      return result;
   }
   
   @Override
   public void a(i menu)
   {
      // This check keeps d() from dereferencing a null b_4 after c().
      if (this.b_4 != null)
      {
         this.d();
         this.a
            .p
            .a();
      }
      return;
   }
   
   private android.support.v7.c.b b_4;
   private i c;
   private WeakReference d;
   final b a;
}
