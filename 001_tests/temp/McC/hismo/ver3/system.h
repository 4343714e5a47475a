// Version 3: FourthClass derives from both classes, SecondClass gets its attribute.
namespace first_namespace {

class FirstClass {
public:
	void firstMethod(int count);
	int secondMethodFirstClass(const char* name, double ratio);
	void thirdMethodFirstClass();
private:
	int firstAttribute;
};

class SecondClass {
public:
	void secondMethod();
	bool isReady();
	void reset(int level = 0);
private:
	long anAttributeSecondClass;
};

class FourthClass : public FirstClass, public SecondClass {
public:
	void fourthMethod(FirstClass* other);
};

}

namespace global_functions {
int firstGlobalFunction(int value);
int secondGlobalFunction(int value);
}

namespace global_variables {
int firstGlobalVariable = 0;
double secondGlobalVariable;
char thirdGlobalVariable[16];
}
